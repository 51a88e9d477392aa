package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AnalyticsManager
import app.bootstrap.SubscriptionDataManager

/**
 * Holder for a single log entry row; it adds no state to the base ViewHolder.
 */
class LogItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** A post that only subscribers may open: offers the subscription instead. */
    fun openBottomSheetDialog() {
        SubscriptionDataManager.openSubscriptionScreen(itemView.context, AnalyticsManager.SubscriptionPageSource.OTHER_PROFILE_LIST)
    }
}
