package com.app.followco.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that zooms with two fingers (1x to 3x) and pans with one while zoomed. normalizedScale 1 shows
 * the whole picture fitted in the view.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var normalizedScale: Float = 1f
        private set

    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setZoom(normalizedScale * detector.scaleFactor)
            return true
        }
    })

    fun setZoom(scale: Float) {
        normalizedScale = scale.coerceIn(1f, 3f)
        scaleX = normalizedScale
        scaleY = normalizedScale
        panBy(0f, 0f)
    }

    fun resetZoom() = setZoom(1f)

    // Keeps the zoomed picture covering the view: the shift is at most half of what the zoom added.
    private fun panBy(dx: Float, dy: Float) {
        val maxX = width * (normalizedScale - 1) / 2
        val maxY = height * (normalizedScale - 1) / 2
        translationX = (translationX + dx).coerceIn(-maxX, maxX)
        translationY = (translationY + dy).coerceIn(-maxY, maxY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Raw screen coordinates: the view's own ones move with its translation.
        if (event.actionMasked == MotionEvent.ACTION_MOVE && event.pointerCount == 1 && !scaleDetector.isInProgress) {
            panBy(event.rawX - lastX, event.rawY - lastY)
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }
}
