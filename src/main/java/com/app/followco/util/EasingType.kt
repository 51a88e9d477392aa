package com.app.followco.util

/** Easing curves of the refresh progress: the share of the way covered at time share t (both 0..1). */
enum class EasingType {
    linear, easeInQuad, easeOutQuad, easeInOutQuad;

    fun apply(t: Float): Float = when (this) {
        linear -> t
        easeInQuad -> t * t
        easeOutQuad -> t * (2 - t)
        easeInOutQuad -> if (t < 0.5f) 2 * t * t else -1 + (4 - 2 * t) * t
    }
}
