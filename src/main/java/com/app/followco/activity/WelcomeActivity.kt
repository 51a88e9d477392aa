/*
 * Shows a welcome screen that reads a JSON-serialized BelteRexConfig from the launching intent,
 * renders a terms sentence with bold, tappable privacy-policy and terms-of-use phrases, and passes
 * the config on to LoginActivity. onCreate records which of two extra keys supplied the config in
 * isInitialBelteRexConfigUsing; the login button reuses that key, and onBackPressed checks that
 * flag together with isComingFromLogout. onResume separately forwards a stored attribution id once
 * a user is logged in.
 */
package com.app.followco.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.belterex.BelteRexConfig
import app.auth.API
import app.bootstrap.AppPreferences
import app.ui.PrivacyPolicySpan
import app.ui.TermsOfUseSpan
import com.app.followco.R
import com.google.gson.Gson

class WelcomeActivity : BaseActivity() {
    override var canShowInterstitialAdOnViewDidLoad = false

    /**
     * Assigned in onCreate before any reader runs; the guard above it makes sure one of the two
     * branches assigns it.
     */
    lateinit var belteRexConfig: BelteRexConfig

    var isInitialBelteRexConfigUsing = false
    var isComingFromLogout = false

    override fun onBackPressed() {
        // Back navigation is only allowed on the initial flow, not after a logout
        if (isInitialBelteRexConfigUsing && !isComingFromLogout) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.statusBarColor = ContextCompat.getColor(this, R.color.windowBackground)
        }
        setContentView(R.layout.activity_welcome)

        // At least one config extra must be present; either absence crashes the screen rather than
        // leaving belteRexConfig uninitialized.
        if (!(intent.hasExtra("initialBelteRexConfig") || intent.hasExtra("belteRexConfig"))) {
            throw IllegalStateException("Both initialBelteRexConfig and belteRexConfig are null")
        }

        // When both extras are present, initialBelteRexConfig wins and the flag is set.
        if (intent.hasExtra("initialBelteRexConfig")) {
            isInitialBelteRexConfigUsing = true
            belteRexConfig = Gson().fromJson(intent.extras!!.getString("initialBelteRexConfig"), BelteRexConfig::class.java)
        } else {
            belteRexConfig = Gson().fromJson(intent.extras!!.getString("belteRexConfig"), BelteRexConfig::class.java)
        }

        // Defaults to false when the extra is absent.
        isComingFromLogout = intent.extras!!.getBoolean("isComingFromLogout", false)

        val termsText = resources.getString(R.string.sign_up_to_terms)
        val s = SpannableString(termsText)
        val termsBoldSpan = StyleSpan(Typeface.BOLD)
        // The span covers the privacy_policy phrase inside the full sentence, e.g. a 14-character
        // phrase found at index 30 gives start 30 and exclusive end 44.
        val privacyPolicyStart = termsText.indexOf(getString(R.string.privacy_policy))
        val privacyPolicyEnd = getString(R.string.privacy_policy).length + privacyPolicyStart
        s.setSpan(termsBoldSpan, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s.setSpan(PrivacyPolicySpan(this), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val termsOfUseStart = termsText.indexOf(getString(R.string.terms_of_use))
        val termsOfUseLength = getString(R.string.terms_of_use).length
        val privacySpan = StyleSpan(Typeface.BOLD)
        val termsOfUseEnd = termsOfUseLength + termsOfUseStart
        s.setSpan(privacySpan, termsOfUseStart, termsOfUseEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s.setSpan(TermsOfUseSpan(this), termsOfUseStart, termsOfUseEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight stops the clickable spans from showing a colored background when
        // tapped.
        findViewById<TextView>(R.id.text_view_terms).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.text_view_terms).text = s
        // Without LinkMovementMethod the clickable spans would not receive taps.
        findViewById<TextView>(R.id.text_view_terms).movementMethod = LinkMovementMethod.getInstance()

        findViewById<Button>(R.id.button_log_in_with_instagram).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java).apply {
                // The config is re-serialized under the same key it arrived with, so LoginActivity
                // can tell whether this is the initial config.
                putExtra(if (isInitialBelteRexConfigUsing) "initialBelteRexConfig" else "belteRexConfig", Gson().toJson(belteRexConfig))
            })
            // Finishing removes this screen from the back stack once login starts.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Clearing the stored id first makes this condition false on later resumes, so recording
        // runs once per stored id.
        if (!AppPreferences.instance.getAdjustAttributionId().isNullOrEmpty() && API.instance.isUserLoggedIn()) {
            AppPreferences.instance.saveAdjustAttributionId(null)
            API.instance.recordAdjustAttributionData()
        }
    }
}
