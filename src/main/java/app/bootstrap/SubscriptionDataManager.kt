package app.bootstrap

import app.api.model.PrivacySettings

/**
 * The subscription state of this session: the status model that the session start or get_status gave.
 */
object SubscriptionDataManager {
    var subscriptionStatusModel: PrivacySettings? = null
    var hideProfileViewers: Boolean = false
}
