/*
 * Runs the login screen: it parses a BelteRexConfig from JSON in the intent, may show a looping
 * pager of slides, and sets up the login web view with the config's web settings. The initial URL
 * is loaded later, through BeltaLiaQueue and then a main-thread coroutine. The slides advance on
 * their own: a Handler posts a Runnable that moves the shared page counter every 5000 ms; onResume
 * starts this loop and onPause stops it. Requests from the web view come back through
 * InstagramLoginCallback, which runs each one on the UI thread. onResume also sends a stored
 * attribution id once the user is logged in.
 */
package com.app.followco.activity

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.auth.API
import app.bootstrap.AppPreferences
import app.beltalia.BeltaLiaQueue
import app.belterex.BelteRexConfig
import app.ui.ConfirmDialogRunnable
import app.ui.FullScreenActivity
import app.ui.LoadInstagramUrlCoroutine
import app.ui.LoginFinishRunnable
import app.ui.LoginFragmentList
import app.ui.LoginHideProgressRunnable
import app.ui.LoginPageChangeListener
import app.ui.LoginTouchListener
import app.ui.LoginTriangleHider
import app.ui.ShowProgressTask
import app.ui.ShowTriangleTask
import com.app.followco.InstafracApplication
import com.app.followco.R
import com.app.followco.util.InfiniteCirclePageIndicator
import com.app.followco.util.InfinitePagerAdapter
import com.app.followco.util.InfiniteViewPager
import com.app.followco.util.InstagramWebView
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Login screen that needs "initialBelteRexConfig" or "belteRexConfig" in the
 * intent and throws in onCreate when both are absent.
 */
class LoginActivity : FullScreenActivity() {

    /**
     * Assigned in onCreate from one of the two intent extras; reading it before that throws.
     */
    lateinit var belteRexConfig: BelteRexConfig
    /**
     * True only when the config came from "initialBelteRexConfig"; onBackPressed combines it with
     * isComingFromLogout.
     */
    var isInitialBelteRexConfigUsing = false
    private var isComingFromLogout = false
    /**
     * Created only when slides are shown. While it stays null, the post and remove calls in
     * onResume and onPause do nothing, so no auto-advance runs.
     */
    var handler: Handler? = null
    /**
     * The slide index for auto-advance. It starts at the pager's realCurrentItem and the runnable
     * adds one on each tick.
     */
    var page = 0
    val TAG = "InstaLoginActivity"
    override var canShowInterstitialAdOnViewDidLoad: Boolean = false

    // Up to API 25, skip the override when the ui mode already matches the application's.
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION_CODES.N_MR1 >= Build.VERSION.SDK_INT && resources.configuration.uiMode == InstafracApplication.instance.applicationContext.getResources().configuration.uiMode) {
            return
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }
    /**
     * Back works only when the screen was opened with the initial config and not after a logout;
     * in every other case the press is swallowed and the screen stays.
     */
    override fun onBackPressed() {
        if (isInitialBelteRexConfigUsing && !isComingFromLogout) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < 23) {
            window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)


        }
        setContentView(R.layout.activity_login)

        // When both extras are present, "initialBelteRexConfig" is used and the flag below is set.
        if (intent.hasExtra("initialBelteRexConfig") ||
            intent.hasExtra("belteRexConfig")
        ) {

            if (intent.hasExtra("initialBelteRexConfig")) {
                isInitialBelteRexConfigUsing = true
                belteRexConfig = Gson().fromJson(
                    intent.extras!!.getString(
                        "initialBelteRexConfig"
                    ), BelteRexConfig::class.java
                )
            } else {
                belteRexConfig = Gson().fromJson(
                    intent.extras!!.getString(
                        "belteRexConfig"
                    ), BelteRexConfig::class.java
                )
            }

            // Defaults to false when the extra is missing.
            isComingFromLogout = intent.extras!!.getBoolean("isComingFromLogout", false)

            // Slides are shown when showPrivacySlide is true or null, and it is null also when
            // uiConfig itself is null. Only an explicit false hides the triangle layout and skips
            // the pager, handler and indicator setup.
            if (belteRexConfig.uiConfig?.showPrivacySlide == null || belteRexConfig.uiConfig?.showPrivacySlide!!) {
                val fragmentList = LoginFragmentList(activity = this)
                val adapter = ViewPagerAdapter(supportFragmentManager, fragmentList)

                this.wrappedAdapter = InfinitePagerAdapter(adapter)
                findViewById<InfiniteViewPager>(R.id.view_pager_log_in).adapter = wrappedAdapter

                this.page = findViewById<InfiniteViewPager>(R.id.view_pager_log_in).realCurrentItem
                findViewById<InfiniteViewPager>(R.id.view_pager_log_in).addOnPageChangeListener(
                    LoginPageChangeListener(this)
                )

                // The no-argument Handler binds to the current thread's Looper, which is the main
                // thread here, so the runnable touches the pager on the UI thread. The first post
                // happens in onResume, which follows onCreate.
                handler = Handler()

                findViewById<InfiniteViewPager>(R.id.view_pager_log_in).setOnTouchListener(LoginTouchListener(this))

                val infiniteCirclePageIndicator =
                    findViewById<View>(R.id.infinite_circle_page_indicator) as InfiniteCirclePageIndicator
                infiniteCirclePageIndicator.setSnap(true)
                findViewById<InfiniteCirclePageIndicator>(R.id.infinite_circle_page_indicator).setViewPager(
                    findViewById<InfiniteViewPager>(R.id.view_pager_log_in)
                )
            } else {
                findViewById<ConstraintLayout>(R.id.triangle_constraintlayout).visibility = View.GONE
            }

            // Throws if the parsed config has no webConfig, whether or not slides are shown.
            val webConfig = belteRexConfig.webConfig!!
            webConfig.toString()

            findViewById<InstagramWebView>(R.id.myWebView).configure(
                webConfig, InstagramLoginCallback(this)
            )

            val url: String? = webConfig.initialURL

            // The load is deferred through the queue and then switched to the main dispatcher,
            // because the web view must be used on the main thread. A null initialURL is passed on
            // as is.
            BeltaLiaQueue.enqueue {

                CoroutineScope(Dispatchers.Main).launch {

                    LoadInstagramUrlCoroutine(this@LoginActivity, url).loadUrl() }
            }
        } else {
            // With neither extra present, the activity fails during creation instead of showing an
            // empty screen.
            throw IllegalStateException("Both initialBelteRexConfig and belteRexConfig are null")
        }


    }

    override fun onPause() {
        // Stops the auto-advance loop while paused. onResume posts it again, so only one chain of
        // posts is active at a time.
        handler?.removeCallbacks(runnable)

        super.onPause()
    }

    override fun onResume() {
        // The first slide change comes 5000 ms after each resume.
        handler?.postDelayed(runnable, delay.toLong())

        super.onResume()


        // A non-empty stored id is cleared and then recorded, but only for a logged-in user;
        // otherwise it is kept and checked again on the next resume.
        if (AppPreferences.instance.getAdjustAttributionId()!=null && !AppPreferences.instance.getAdjustAttributionId().isNullOrEmpty()){
            if (API.getInstance().isUserLoggedIn()){
                AppPreferences.instance.saveAdjustAttributionId(null)
                API.getInstance().recordAdjustAttributionData()
            }
        }
    }

    var wrappedAdapter: InfinitePagerAdapter? = null


    val delay = 5000 // milliseconds
    /**
     * Each run adds one to page, scrolls the pager there with animation and reposts itself, so the
     * loop runs until removeCallbacks is called. For example, starting from page 0, the pager
     * moves to 1 after 5 s and to 2 after 10 s.
     */
    var runnable: Runnable = object : Runnable {
        override fun run() {
            page = page.plus(1)

            // Guards against a layout with no pager view, in which case only the counter and the
            // repost happen.
            if (findViewById<InfiniteViewPager>(R.id.view_pager_log_in) != null) {
                findViewById<InfiniteViewPager>(R.id.view_pager_log_in).setCurrentItem(page, true)
            }
            handler?.postDelayed(this, delay.toLong())
        }
    }

    /** The login progress overlay, shown while a page loads. */
    fun showProgress() {
        findViewById<LinearLayout>(R.id.linearLayoutProgress).visibility = View.VISIBLE
    }

    /**
     * Counterpart of showProgress; it hides the same overlay.
     */
    fun hideLoading() {
        findViewById<LinearLayout>(R.id.linearLayoutProgress).visibility = View.GONE
    }

    /** Runs what the web view asks of the screen on the UI thread. */
    class InstagramLoginCallback(val activity: LoginActivity) : InstagramWebView.Callback {
        /**
         * runOnUiThread runs the task at once when the call is already on the UI thread and posts
         * it otherwise. Each task receives this callback, which gives access to the activity.
         */
        override fun showProgress() = activity.runOnUiThread(ShowProgressTask(this))
        override fun hideProgress() = activity.runOnUiThread(LoginHideProgressRunnable(this))
        override fun showTriangle() = activity.runOnUiThread(ShowTriangleTask(this))
        override fun hideTriangle() = activity.runOnUiThread(LoginTriangleHider(this))
        override fun confirm(onConfirm: () -> Unit) = activity.runOnUiThread(ConfirmDialogRunnable(this, onConfirm))
        override fun finish() = activity.runOnUiThread(LoginFinishRunnable(this))
    }

    /**
     * Positions map directly onto indices of the list, so the page count is the list size and any
     * position outside it throws from getItem.
     */
    class ViewPagerAdapter(fragmentManager: FragmentManager, private val mFragments: ArrayList<Fragment>) :
        FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }
}
