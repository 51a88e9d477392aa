/*
 * Handles the star count chosen in the five-star prompt. It records any real rating, and for four
 * or five stars it shows a dialog whose button opens the app's store listing.
 */
package app.ui

import androidx.appcompat.app.AlertDialog
import angtrim.com.fivestarslibrary.ReviewListener
import app.bootstrap.AppPreferences
import app.bootstrap.DataManager
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.MainActivity

class RatingDialogCallback(val activity: MainActivity) : ReviewListener {
    override fun onReview(stars: Int) {
        val message = "" + stars.toString()

        // As in the negative-review path, -1 and 0 are not recorded.
        if (stars != -1 && stars != 0) {
            DataManager.instance.rateAction(stars)
        }


        // Ratings from 1 to 3 end here. The asked flag is set only when the user taps the store
        // button in this dialog.
        if (stars == 4 || stars == 5) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.rate_on_store_title)
            builder.setMessage(R.string.rate_on_store_message)
            builder.setPositiveButton(R.string.rate_on_store_button, { dialogInterface, i ->
                AppPreferences.instance.setRatingAskedBoolean(true)
                Utilities.openMarket(activity)
            })
            val alert1 = builder.create()
            alert1.show()
        }
    }

}
