// Stand-in for the rounded horizontal progress bar library (com.sasank.roundedhorizontalprogress), which is not
// served: a plain horizontal ProgressBar.
package com.sasank.roundedhorizontalprogress

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class RoundedHorizontalProgressBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ProgressBar(context, attrs, defStyleAttr)
