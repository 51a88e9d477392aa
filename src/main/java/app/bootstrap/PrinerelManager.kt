package app.bootstrap

import android.app.Activity
import prinerel.sdk.base.PrineRel
import prinerel.sdk.base.PrineRelConfiguration

/**
 * Starts the PrineRel mediation SDK for the app; its configuration keeps the activity that ads are shown on.
 */
object PrinerelManager {
    fun initPrineRel(activity: Activity) {
        // The configuration keeps this activity, so pass the activity that ads are shown on.
        PrineRel.getInstance().init(PrineRelConfiguration.Builder(activity, "YOUR_PRINEREL_APP_ID").build(), null)
    }
}
