package app.bootstrap

/** A follow request: the user and the key its handler waits under. */
internal class FollowActionTask(val userId: Long, val callbackKey: String)
