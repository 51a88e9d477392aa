// Stand-in for Crashlytics' Answers kit (com.crashlytics.android.answers.Answers, whose repository is gone): a kit
// handed to Fabric.with.
package com.crashlytics.android.answers

class Answers
