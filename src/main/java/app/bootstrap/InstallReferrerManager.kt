/*
 * On a first install, reads the Google Play install referrer through this listener object. connect
 * opens the client only when AppPreferences.getFirstInstallBoolean() is true. When setup reports
 * OK, a referrer query parameter is sent to DataManager with both timestamps.
 */
package app.bootstrap

import android.net.UrlQuerySanitizer
import android.os.DeadObjectException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.app.followco.InstafracApplication

object InstallReferrerManager: InstallReferrerStateListener  {

    private val TAG = InstallReferrerManager::class.java.simpleName
    /**
     * Assigned only in connect, so handleSetupResult depends on connect having run first.
     */
    lateinit var referrerClient: InstallReferrerClient

    fun connect() {

        if (AppPreferences.getFirstInstallBoolean()){
            referrerClient = InstallReferrerClient.newBuilder(InstafracApplication.instance).build()
            referrerClient.startConnection(this)
        }
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        try {
            handleSetupResult(responseCode)
        } catch (e: Exception) {
            // A DeadObjectException means the remote referrer service has died, and it is
            // swallowed; any other exception is rethrown.
            if (e !is DeadObjectException){
              throw e
            }
        }

    }

    override fun onInstallReferrerServiceDisconnected() {

    }

    private fun handleSetupResult(responseCode: Int){

        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                val response = referrerClient.installReferrer

                // The leading ? lets UrlQuerySanitizer parse the raw referrer as a query string,
                // so referrer=abc&x=1 yields abc.
                val query = UrlQuerySanitizer("?" + response.installReferrer)
                val querySet = query.hasParameter("referrer")
                if (querySet) {
                    val referralCode = query.getValue("referrer")
                    DataManager.sendInstallReferrerAction(referralCode, response.installBeginTimestampSeconds, response.referrerClickTimestampSeconds)
                }

                referrerClient.endConnection()
            }
            else -> {
            }
        }
    }

}
