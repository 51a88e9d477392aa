package app.ui

import android.os.Bundle
import android.view.View
import com.app.followco.activity.BaseActivity

/**
 * Base for screens laid out behind the status bar; subclasses set canShowInterstitialAdOnViewDidLoad
 * to false to skip the interstitial attempt on create (the flag was named immersive here, whose
 * setter clashed with Activity.setImmersive).
 */
abstract class FullScreenActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  // Lay the content out behind the status bar
    }
}
