/*
 * Handles a low rating from the five-star rating prompt. It records a real rating and marks the
 * rating prompt as already asked. It then opens the feedback screen, but only when the stored
 * subscription status has zendeskSettings that are active.
 */
package app.ui

import android.content.Intent
import angtrim.com.fivestarslibrary.NegativeReviewListener
import app.bootstrap.AppPreferences
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import com.app.followco.activity.FeedbackActivity
import com.app.followco.activity.MainActivity

class FeedbackPromptCallback(val activity: MainActivity) : NegativeReviewListener {
    override fun onNegativeReview(rating: Int) {
        // Ratings of -1 and 0 are not sent to rateAction; any other value, such as 2, is recorded.
        if (rating != -1 && rating != 0) {
            DataManager.instance.rateAction(rating)
        }
        // This is set before the subscription check, so the prompt counts as asked even when no
        // feedback screen opens.
        AppPreferences.instance.setRatingAskedBoolean(true)
        val subscriptionStatusModel = SubscriptionDataManager.subscriptionStatusModel
        if (subscriptionStatusModel != null) {
            val zendeskSettings = subscriptionStatusModel.zendeskSettings
            if (zendeskSettings != null && zendeskSettings.active) {
                activity.startActivity(Intent(activity, FeedbackActivity::class.java))
            }
        }
    }
}
