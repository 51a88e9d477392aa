/*
 * Same two nullable fields as SubscriptionHolder, plus a getter returning status.
 */
package app.bootstrap

import app.api.model.ReelSourceType

class SubscriptionState {
    @JvmField
    var status: UpdateTrigger? = null

    @JvmField
    var details: ReelSourceType? = null

    fun status(): UpdateTrigger? = status
}
