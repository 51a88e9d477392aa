// Stand-in for the BlurKit blur layout (io.alterac.blurkit.BlurLayout), which is not served: a FrameLayout whose
// background is a blurred copy of the window content behind it (drawn at 1/8 scale and stretched back). startBlur()
// starts it, pauseBlur() stops it, lockView() keeps the current picture and unlockView() takes a new one.
package io.alterac.blurkit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

class BlurLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var running = false
    private var locked = false
    private var snapshotting = false

    fun startBlur() {
        running = true
        blurBehind()
    }

    fun pauseBlur() {
        running = false
    }

    fun lockView() {
        locked = true
    }

    fun unlockView() {
        locked = false
        blurBehind()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        blurBehind()
    }

    override fun draw(canvas: Canvas) {
        if (!snapshotting) super.draw(canvas)
    }

    /**
     * Retaken only on start, resize and unlock here; BlurKit's layout retakes the picture every
     * frame while running.
     */
    private fun blurBehind() {
        if (!running || locked || width < SCALE || height < SCALE) return
        val bitmap = Bitmap.createBitmap(width / SCALE, height / SCALE, Bitmap.Config.ARGB_8888)
        val at = IntArray(2).also { getLocationInWindow(it) }
        val canvas = Canvas(bitmap)
        canvas.scale(1f / SCALE, 1f / SCALE)
        canvas.translate(-at[0].toFloat(), -at[1].toFloat())
        snapshotting = true
        try {
            rootView.draw(canvas)
        } finally {
            snapshotting = false
        }
        background = BitmapDrawable(resources, bitmap).apply { isFilterBitmap = true }
    }

    private companion object {
        const val SCALE = 8
    }
}
