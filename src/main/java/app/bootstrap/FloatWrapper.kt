package app.bootstrap

/**
 * Carries a single Float progress value as an object.
 */
class FloatWrapper(
    val progressValue: Float,
)
