package text

import android.content.res.Resources
import java.util.Locale

/**
 * Sizes in pixels and counts in short form for the screens.
 */
object DpUtil {
    /** dp to whole pixels at the screen's density. */
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /** A count in short form: 950, 12.3K, 4.5M; no count gives 0. */
    fun formatCount(count: Int?): String {
        val value = count ?: 0
        return when {
            value < 1000 -> value.toString()
            value < 1000000 -> String.format(Locale.US, "%.1fK", value / 1000.0)
            else -> String.format(Locale.US, "%.1fM", value / 1000000.0)
        }
    }
}
