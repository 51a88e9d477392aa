package app.bootstrap

import app.api.model.SubscriptionUserActionRequest

/** A purchase to verify and the key its handler waits under. */
internal class UpdateAndroidSubscriptionTask(val request: SubscriptionUserActionRequest, val key: String)
