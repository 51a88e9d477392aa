/*
 * Fetches the status, stores it, then calls onConfigLoaded with it, or with null when the status
 * is missing or an error came back.
 */
package app.bootstrap

internal fun ConfigCallback.openSubscriptionScreenCoroutine() {
    DataManager.getStatus { statusModel, error ->
        SubscriptionDataManager.subscriptionStatusModel = statusModel
        val details = SubscriptionDataManager.subscriptionStatusModel
        if (details == null || error != null) {
            onConfigLoaded(null)
        } else {
            onConfigLoaded(details)
        }
    }
}
