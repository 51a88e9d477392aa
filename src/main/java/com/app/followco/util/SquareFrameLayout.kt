package com.app.followco.util

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A grid cell as high as it is wide. */
class SquareFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
