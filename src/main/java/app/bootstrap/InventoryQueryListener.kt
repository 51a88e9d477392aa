package app.bootstrap

import billing.IabHelper
import billing.IabResult
import billing.Inventory

class InventoryQueryListener : IabHelper.OnPurchasesQueryListener {
    override fun onQueryInventoryFinished(result: IabResult, inv: Inventory?) {
        // A failed query or missing inventory broadcasts null, just like a setup failure.
        if (result.isFailure() || inv == null) {
            try {
                SubscriptionDataManager.inventory?.dispose()
                SubscriptionDataManager.inventory = null
            } catch (e: Exception) {
                // Disposal failures are ignored
            }
            SubscriptionDataManager.state = 0
            "Got inventory ${null} .Broadcasting message"
            a0.a.a.c.b().b(StateUpdater(null))
            return
        }

        // The result is kept in mHelper before the helper is disposed; InitialLoadAction skips
        // setup while mHelper is set.
        SubscriptionDataManager.mHelper = inv
        try {
            SubscriptionDataManager.inventory?.dispose()
            SubscriptionDataManager.inventory = null
        } catch (e: Exception) {
            // Disposal failures are ignored
        }
        // State returns to 0 after success as well, since the helper is gone.
        SubscriptionDataManager.state = 0
        "Got inventory $inv .Broadcasting message"
        a0.a.a.c.b().b(StateUpdater(inv))
    }
}
