/*
 * Handles the end of billing setup. On success it queries inventory for up to 20 subscription ids
 * taken from the stored status, and InventoryQueryListener takes the result. Every other path
 * disposes the helper, resets state to 0 and posts a sticky notification with a null inventory.
 * That way waiting subscribers always get an answer and setup can start again.
 */
package app.bootstrap

import billing.IabHelper
import billing.IabResult
import java.util.ArrayList
import java.util.HashSet
import org.greenrobot.eventbus.EventBus

class SubscriptionSetupListener : IabHelper.OnIabSetupFinishedListener {

    override fun onIabSetupFinished(result: IabResult) {
        if (!result.isSuccess()) {
            try {
                SubscriptionDataManager.mHelper?.dispose()
                SubscriptionDataManager.mHelper = null
            } catch (e: Exception) {
                // Disposal failures are ignored
            }
            SubscriptionDataManager.state = 0

            "Got inventory ${null} .Broadcasting message"
            // Sticky, so subscribers that register later still receive the null result.
            EventBus.getDefault().postSticky(SubscriptionInventoryReceivedNotification(null))
            return
        }

        if (SubscriptionDataManager.mHelper != null && !SubscriptionDataManager.mHelper!!.isDisposed()) {
            try {
                val allSubs: MutableSet<String> = HashSet()
                // Throws if no status is stored, and the catch below then takes the failure path;
                // the set drops duplicate ids.
                allSubs.addAll(SubscriptionDataManager.subscriptionStatusModel!!.allAndroidSubIds)
                var subIds: MutableList<String> = ArrayList()
                // At most 20 subscription ids are queried
                if (allSubs.size > 20) {
                    val iterator = allSubs.iterator()
                    // Example: 25 distinct ids give the first 20 in HashSet order, which is
                    // unspecified.
                    while (iterator.hasNext() && subIds.size != 20) {
                        val subId = iterator.next()
                        subIds.add(subId)
                    }
                } else {
                    subIds = ArrayList(allSubs)
                }

                if (SubscriptionDataManager.mHelper == null || SubscriptionDataManager.mHelper!!.isDisposed()) {
                    try {
                        SubscriptionDataManager.mHelper?.dispose()
                        SubscriptionDataManager.mHelper = null
                    } catch (e: Exception) {
                        // Disposal failures are ignored
                    }
                    SubscriptionDataManager.state = 0
                    "Got inventory ${null} .Broadcasting message"
                    EventBus.getDefault().postSticky(SubscriptionInventoryReceivedNotification(null))
                    return
                }

                // The listener stores the inventory, disposes the helper and resets state, so this
                // path returns without doing so itself.
                SubscriptionDataManager.mHelper!!.queryInventoryAsync(true, null, subIds, InventoryQueryListener())
                return
            } catch (e: Exception) {
                // Any exception while building ids or starting the query ends like a failed setup.
                try {
                    SubscriptionDataManager.mHelper?.dispose()
                    SubscriptionDataManager.mHelper = null
                } catch (disposeError: java.lang.Exception) {
                    // Disposal failures are ignored
                }
                SubscriptionDataManager.state = 0
                "Got inventory ${null} .Broadcasting message"
                EventBus.getDefault().postSticky(SubscriptionInventoryReceivedNotification(null))
                return
            }
        }

        // Reached after a successful setup whose helper is already gone or disposed.
        try {
            SubscriptionDataManager.mHelper?.dispose()
            SubscriptionDataManager.mHelper = null
        } catch (e: Exception) {
            // Disposal failures are ignored
        }
        SubscriptionDataManager.state = 0
        "Got inventory ${null} .Broadcasting message"
        EventBus.getDefault().postSticky(SubscriptionInventoryReceivedNotification(null))
    }
}
