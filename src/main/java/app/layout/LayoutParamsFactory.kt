package app.layout

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

/**
 * Layout parameters that give the video container the whole screen, centred.
 */
class LayoutParamsFactory {
    companion object {
        fun create(context: Context): ViewGroup.LayoutParams {
            val metrics = context.resources.displayMetrics
            // The size is fixed in pixels at call time and does not follow a later rotation.
            return RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }
}
