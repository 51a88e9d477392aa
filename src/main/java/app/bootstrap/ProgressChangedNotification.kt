/*
 * Immutable holder for a single Float progress value.
 */
package app.bootstrap

class ProgressChangedNotification(
    val progressValue: Float,
)
