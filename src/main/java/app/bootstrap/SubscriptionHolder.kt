/*
 * Plain holder for a nullable UpdateTrigger status and ReelSourceType details.
 */
package app.bootstrap

import app.api.model.ReelSourceType

class SubscriptionHolder {
    @JvmField
    var status: UpdateTrigger? = null

    @JvmField
    var details: ReelSourceType? = null
}
