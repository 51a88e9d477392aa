package app.ui

import android.os.Bundle
import android.view.View
import app.bootstrap.AlmostInterstitialManager

/**
 * Base for screens laid out behind the status bar; subclasses set immersive to false to skip the
 * interstitial attempt on create.
 */
abstract class FullScreenActivity : s.b.a.m() {
    open var immersive: Boolean = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  // Lay the content out behind the status bar
        // The ad attempt runs only after super.onCreate, so the window already exists when it is
        // called.
        if (immersive == true) {
            AlmostInterstitialManager.instance.showInterstitialAdIfPossible(this)
        }
    }
}
