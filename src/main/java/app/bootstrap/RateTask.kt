package app.bootstrap

/** A rating the user gave the app. */
internal class RateTask(val rating: Int)
