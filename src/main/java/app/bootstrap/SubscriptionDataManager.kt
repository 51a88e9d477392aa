package app.bootstrap

import app.api.model.PrivacySettings
import billing.IabHelper
import billing.Inventory

/**
 * The subscription state of this session: the status model that the session start or get_status gave, and the
 * store's side: the billing helper while it is set up, the inventory it found, and whether a set-up runs (state 1).
 */
object SubscriptionDataManager {
    var subscriptionStatusModel: PrivacySettings? = null
    var hideProfileViewers: Boolean = false
    var mHelper: IabHelper? = null
    var inventory: Inventory? = null
    var state = 0
}
