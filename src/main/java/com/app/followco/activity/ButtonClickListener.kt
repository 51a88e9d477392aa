/*
 * Sends each click on the offer screen to SubscriptionSingleOfferActivity, choosing the action by
 * the index fixed at construction.
 */
package com.app.followco.activity

import android.view.View

class ButtonClickListener(
    val index: Int,
    val activity: SubscriptionSingleOfferActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // With no billing helper yet, setup runs first and passes true so it goes on into
                // the purchase.
                if (activity.mHelper == null) {
                    activity.initIAB(true)
                } else {
                    activity.onSubscriptionPurchaseClicked()
                }
            }
            1 -> {
                activity.navigateToSpecialOffer()
            }
            2 -> activity.finish()
            else -> throw NullPointerException()
        }
    }
}
