package app.bootstrap

/** A logout request: the key its handler waits under. */
internal class LogoutActionTask(val callbackKey: String)
