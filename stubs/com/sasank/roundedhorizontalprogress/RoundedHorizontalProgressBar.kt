// Stand-in for the rounded horizontal progress bar library (com.sasank.roundedhorizontalprogress), which is not
// served: a horizontal ProgressBar whose track and progress are rounded bars in the colours given.
package com.sasank.roundedhorizontalprogress

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ProgressBar

class RoundedHorizontalProgressBar(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    ProgressBar(context, attrs, defStyleAttr) {

    fun setProgressColors(backgroundColor: Int, progressColor: Int) {
        val track = rounded(backgroundColor)
        val bar = ClipDrawable(rounded(progressColor), Gravity.START, ClipDrawable.HORIZONTAL)
        progressDrawable = LayerDrawable(arrayOf<Drawable>(track, bar)).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }
    }

    private fun rounded(color: Int) = GradientDrawable().apply {
        cornerRadius = resources.displayMetrics.density * 8
        setColor(color)
    }
}
