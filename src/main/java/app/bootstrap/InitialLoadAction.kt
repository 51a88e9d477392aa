/*
 * Stores the fetched status and starts billing setup once, handing off to
 * SubscriptionSetupListener.
 */
package app.bootstrap

import app.api.model.PrivacySettings
import app.api.model.UserActionError
import billing.IabHelper
import app.util.ConfigUtils
import app.util.Utilities
import com.app.followco.InstafracApplication

object InitialLoadAction : (PrivacySettings?, UserActionError?) -> Unit {

    override fun invoke(statusModel: PrivacySettings?, error: UserActionError?) {
        // Stored even on error, and before setup, because the setup listener reads its sub ids.
        SubscriptionDataManager.subscriptionStatusModel = statusModel

        "$statusModel"
        // State 1 marks setup running; the listeners reset it to 0 on every outcome, and a kept
        // inventory blocks repeats.
        if (SubscriptionDataManager.inventory == null && SubscriptionDataManager.state == 0) {
            val application = InstafracApplication.getInstance()
            SubscriptionDataManager.state = 1
            val keyTable = Utilities.getKeyTable()
            val iabHelper = IabHelper(application, ConfigUtils.decode(keyTable))
            SubscriptionDataManager.mHelper = iabHelper
            iabHelper.checkNotDisposed()
            iabHelper.debugLog = false
            SubscriptionDataManager.mHelper!!.startSetup(SubscriptionSetupListener())
        }
    }
}
