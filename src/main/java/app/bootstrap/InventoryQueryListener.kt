package app.bootstrap

import billing.IabHelper
import billing.IabResult
import billing.Inventory
import org.greenrobot.eventbus.EventBus

class InventoryQueryListener : IabHelper.OnPurchasesQueryListener {
    override fun onQueryInventoryFinished(result: IabResult, inv: Inventory?) {
        // A failed query or missing inventory broadcasts null, just like a setup failure.
        if (result.isFailure() || inv == null) {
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

        // The result is kept in inventory before the helper is disposed; InitialLoadAction skips
        // setup while inventory is set.
        SubscriptionDataManager.inventory = inv
        try {
            SubscriptionDataManager.mHelper?.dispose()
            SubscriptionDataManager.mHelper = null
        } catch (e: Exception) {
            // Disposal failures are ignored
        }
        // State returns to 0 after success as well, since the helper is gone.
        SubscriptionDataManager.state = 0
        "Got inventory $inv .Broadcasting message"
        EventBus.getDefault().postSticky(SubscriptionInventoryReceivedNotification(inv))
    }
}
