/*
 * Runs the main tabbed screen after sign-in and routes update data to its tabs. In onCreate it
 * registers a list of resource identifiers with UpdatedModelDistributor, starts two app-wide
 * repeating timers if none exist yet, and builds a pager with two or three tab fragments; each
 * model update then arrives in onUpdate and is passed to all three fragments. Between onStart and
 * onStop it takes EventBus notifications that start, advance and end a refresh, and the shared
 * isRefreshing flag decides which of them affect the pull-to-refresh footer. onResume chooses, in
 * order, a Play services warning, a pending-subscription notice, the subscription screen, a native
 * update and a rating prompt.
 */
package com.app.followco.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.followco.InstafracApplication
import com.app.followco.R
import app.fragments.UserProfileTabFragment
import com.app.followco.fragment.UserStoryTabFragment
import com.app.followco.fragment.SuperFollowTabFragment
import app.fragments.ViewRefreshRunnable
import app.jsbridge.JsEngine
import app.bootstrap.UpdateEvent as ActionRequiredNotification
import app.bootstrap.AnalyticsManager
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.ConfigCallback
import app.bootstrap.NativeUpdateManager
import app.bootstrap.openSubscriptionScreenCoroutine
import com.app.followco.managers.PeriodicUpdateController
import app.bootstrap.ProgressChangedNotification
import app.bootstrap.RefreshDidEndNotification
import app.bootstrap.RefreshDidStartNotification
import app.bootstrap.RefreshProgressUpdateNotification
import app.bootstrap.RemoteSettingsManager
import app.bootstrap.SubscriptionBoughtOrRestored
import app.bootstrap.SubscriptionDataManager
import app.bootstrap.SubscriptionState
import com.app.followco.managers.UpdateDispatcher
import app.bootstrap.UpdateTrigger
import app.bootstrap.UpdatedModelDistributor
import app.bootstrap.UpdateListener
import app.api.model.InstagramDataModel
import app.api.model.InstagramResourceIdentifier
import app.api.model.NativeUpdateSettings
import app.api.model.PrivacySettings
import app.api.model.ReelSourceType
import app.api.model.ProgressUpdate.ProgressAnimationType
import com.app.followco.util.EasingType
import com.app.followco.util.ExitDialogClickListener
import com.app.followco.util.ProgressUpdateTask
import app.util.Utilities
import com.google.gson.Gson
import angtrim.com.fivestarslibrary.FiveStarsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.appcompat.app.AlertDialog
import android.widget.ProgressBar
import app.ui.FeedbackPromptCallback
import app.ui.NoOpDialogClickListener
import app.ui.RatingDialogCallback
import app.ui.SettingsOpenListener
import app.ui.SwipeRefreshResetTask
import app.ui.SwipeRefreshStartTask
import app.ui.TabIconResetTask
import app.ui.TabSelectionListener
import com.app.followco.util.CustomViewPager
import com.app.followco.util.customswiperefreshlayout.CustomSwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import io.alterac.blurkit.BlurLayout
import java.util.ArrayList
import java.util.Timer
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines launched through this scope run on the main thread under the single job, which lets
 * the event handler below start activities from inside a coroutine.
 */
class MainActivity : BaseActivity(), CoroutineScope, UpdateListener {
    /**
     * Tab positions; onCreate adds fragments in this order, so position 0 is the profile tab, 1
     * the story tab and any other position the super follow tab.
     */
    val STORY_VIEWERS_TAB_INDEX = 1
    val USER_PROFILE_TAB_INDEX = 0
    /**
     * Reset in onCreate to 3, or to 2 when the super follow tab is hidden; it sets the adapter
     * loop, the icon loop and the pager's offscreen limit.
     */
    private var TAB_ITEM_SIZE = 3
    private val job = Job()
    private var navigationBarAdapter: NavigationBarAdapter? = null
    /**
     * Indexed by tab position; with two tabs the third icon is never read.
     */
    private val tabIcons: ArrayList<Int> = arrayListOf(
        R.drawable.account_dark_icon,
        R.drawable.most_viewed_story_dark_icon,
        R.drawable.supefollow
    )

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * The three fragments are built eagerly with the activity, so they exist and receive updates
     * in onUpdate even before the pager attaches them, and even when the super follow tab is
     * hidden.
     */
    val userProfileTabFragment = UserProfileTabFragment()
    val userStoryTabFragment = UserStoryTabFragment()
    val superFollowTabFragment = SuperFollowTabFragment()

    /**
     * Set when this screen asks for a refresh or hears that one started, and cleared only by the
     * refresh-end event; progress events are ignored while it is false.
     */
    private var isRefreshing: Boolean = false
    /**
     * Time of the last back press in milliseconds, used for the three-second double-press exit.
     */
    private var backPressedTime: Long = 0
    /**
     * Kept per activity instance, so each new MainActivity posts its own session-initial update
     * once.
     */
    private var sessionInitialUpdatePerformed: Boolean = false
    var selectedFragmentPosition: Int = 0
    private var hasRatingDialogShown: Boolean = false
    /**
     * Remembers which tutorial overlay is open so hideTutorial knows what to do after closing it;
     * only type 1 leads anywhere.
     */
    private var lastShownTutorialType: Int? = null
    private var hideSuperFollowTab: Boolean = false
    private var isSubScreenShowedAtSession: Boolean = false
    private var isComingFromLogin: Boolean = false
    private var useLegacyRecentStoryViewers: Boolean = true
    /**
     * Start value for the next footer counter animation; it is reset to 0 whenever no refresh is
     * running.
     */
    var lastValue: Int = 0
    private var numberAnimator: ValueAnimator? = null

    /**
     * Each of these getters runs findViewById again on every access instead of caching the view.
     */
    private val blurLayout: BlurLayout get() = findViewById(R.id.blurLayout)
    private val tab_layout_navigation_bar: TabLayout get() = findViewById(R.id.tab_layout_navigation_bar)
    private val view_pager_container: CustomViewPager get() = findViewById(R.id.view_pager_container)
    private val progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
    private val swipe_refresh_layout: CustomSwipeRefreshLayout get() = findViewById(R.id.swipe_refresh_layout)
    private val linear_layout_gold_package: LinearLayout get() = findViewById(R.id.linear_layout_gold_package)


    /**
     * Sticky handler, so a pending action posted before registration is still delivered on
     * onStart. The coroutine takes queued actions one by one while the app is not already marked
     * visible, skips entries without a token or whose config says not to act, and for the first
     * actionable one marks the app visible and opens the welcome or login screen. Example: a queue
     * of [no token, config false, config true] skips two and opens a screen for the third, leaving
     * later entries queued.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun actionRequiredNotificationEvent(event: ActionRequiredNotification) {
        CoroutineScope(coroutineContext).launch {
            if (!AppSessionState.instance.isVisible()) {
                while (true) {
                    val actionRequiredPopup = AppSessionState.instance.popActionRequired() ?: break
                    val externalToken = actionRequiredPopup.token ?: continue

                    val config = JsEngine.getRequiredActionConfig(externalToken)
                    if (config == null || !config.shouldTakeAction) {
                        continue
                    }
                    // Marked visible before the activity starts, so later deliveries of this event
                    // skip the queue while that screen is showing.
                    AppSessionState.instance.setAppVisible(true)
                    val hybridUIConfig = config.uiConfig
                    val intent =
                        Intent(
                            this@MainActivity,
                            if (hybridUIConfig != null && hybridUIConfig.showPreLoginPage) WelcomeActivity::class.java else LoginActivity::class.java
                        )
                    // The whole config goes to the next activity as JSON under this extra key.
                    intent.putExtra("belteRexConfig", Gson().toJson(config))
                    this@MainActivity.startActivity(intent)
                    break
                }
            }
        }
        // Runs right after launch, before the coroutine body, so the sticky event is cleared even
        // when nothing in the queue is acted on.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Closes the blur overlay opened by showTutorial. After the incognito tutorial (type 1) it
     * opens the subscription screen unless the status model says the subscription is active; a
     * missing model or missing status counts as not active. With a model present the screen opens
     * at once; without one a progress dialog shows while the config is fetched on an IO coroutine,
     * and the callback opens the screen or shows a toast.
     */
    private fun hideTutorial() {
        blurLayout.visibility = View.GONE
        blurLayout.pauseBlur()
        blurLayout.unlockView()
        if (lastShownTutorialType != null) {
            val shouldOpenSubscription: Boolean
            when (lastShownTutorialType) {
                1 -> {
                    shouldOpenSubscription =
                        SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active != true
                    when {
                        shouldOpenSubscription && SubscriptionDataManager.subscriptionStatusModel != null -> {
                            AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH.let {
                                SubscriptionDataManager.instance.openSubscriptionScreen(
                                    this,
                                    it
                                )
                            }
                        }
                        shouldOpenSubscription && SubscriptionDataManager.subscriptionStatusModel == null -> {
                            Utilities.showProgressDialog(this)
                            val configCallbackHandler = object : ConfigCallback {
                                override fun onConfigLoaded(
                                    privacySettings: PrivacySettings?
                                ) {
                                    // The fetch can finish after the activity is gone, so the
                                    // dialog and screen are only touched while it still exists.
                                    if (!isDestroyed) {
                                        Utilities.hideProgressDialog()
                                        if (privacySettings != null) {
                                            AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH.let {
                                                SubscriptionDataManager.instance.openSubscriptionScreen(
                                                    this@MainActivity,
                                                    it
                                                )
                                            }
                                        } else {
                                            Utilities.showToast(
                                                this@MainActivity,
                                                R.string.couldnt_get_results,
                                                Toast.LENGTH_SHORT
                                            )
                                        }
                                    }
                                }
                            }
                            CoroutineScope(Dispatchers.IO).launch {
                                configCallbackHandler.openSubscriptionScreenCoroutine()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts one session-initial update for the self profile, only while the app is in the
     * foreground. It is called from onCreate and from the foreground event, so an activity created
     * in the background does its first update when the app next comes forward. The flag is set
     * first, so a second call does nothing.
     */
    private fun performSessionInitialUpdateIfNotPerformedBefore() {
        if (!sessionInitialUpdatePerformed && InstafracApplication.isAppInForeground()
        ) {
            sessionInitialUpdatePerformed = true
            val state = SubscriptionState()
            state.status = UpdateTrigger.sessionInitial
            state.details = ReelSourceType.selfProfile
            isRefreshing = true
            if (!isDestroyed) {
                // isRefreshing is set before the swipe indicator is started, so progress events
                // that follow are shown.
                this.runOnUiThread(
                    SwipeRefreshStartTask(
                        this
                    )
                )
            }
            // The update is posted even if the activity was destroyed; only the UI step is
            // skipped.
            UpdateDispatcher.getDispatcher().post(state)
        }
    }

    /**
     * Pull-to-refresh handler. The requested resource follows the selected tab: profile tab gives
     * selfProfile, story tab gives selfReels, and on the super follow tab details keep the
     * SubscriptionState default.
     */
    private fun refreshAllData() {
        val state = SubscriptionState()
        state.status = UpdateTrigger.userInitiated
        if (selectedFragmentPosition == USER_PROFILE_TAB_INDEX) {
            state.details = ReelSourceType.selfProfile
        } else if (selectedFragmentPosition == STORY_VIEWERS_TAB_INDEX) {
            state.details = ReelSourceType.selfReels
        }
        isRefreshing = true
        UpdateDispatcher.getDispatcher().post(state)
    }

    /**
     * Delivered only while registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppGotoForegroundEvent(event: InstafracApplication.AppGotoForegroundEvent) {
        performSessionInitialUpdateIfNotPerformedBefore()
    }

    /**
     * An open tutorial overlay is closed first. Otherwise two presses within 3000 ms exit.
     * Example: a press at 10 000 ms shows the toast and records 10 000; a press at 12 500 passes
     * 13 000 > 12 500 and exits, while one at 13 500 only shows the toast again.
     */
    override fun onBackPressed() {
        if (blurLayout.visibility == View.VISIBLE) {
            hideTutorial()
        } else {
            if (backPressedTime + 3000 > System.currentTimeMillis()) super.onBackPressed() else Utilities.showToast(
                this,
                R.string.exit_toast,
                Toast.LENGTH_SHORT
            )
            // Updated after every press, so each press that shows the toast starts a new
            // three-second window.
            backPressedTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // isComingFromLogin stays false when the activity was started without extras; onResume
        // uses it to pick the first-session or later-session subscription rule.
        if (!(intent == null || intent.extras == null)) {
            isComingFromLogin = intent.extras!!.getBoolean(
                "isComingFromLogin",
                false
            )
        }
        // Without a status model the defaults stay: the super follow tab is shown and the legacy
        // story viewer resource is used.
        if (SubscriptionDataManager.subscriptionStatusModel != null) {
            hideSuperFollowTab = SubscriptionDataManager.subscriptionStatusModel!!.hideSuperFollow
            useLegacyRecentStoryViewers = SubscriptionDataManager.subscriptionStatusModel!!.useLegacyRecentStoryViewers
        }
        // The tabs and pager stay hidden behind the progress bar until the adapter and tab views
        // below are set up.
        tab_layout_navigation_bar.visibility = View.GONE
        view_pager_container.visibility = View.GONE
        progress_bar.visibility = View.VISIBLE
        swipe_refresh_layout.setOnRefreshListener {
            refreshAllData()
        }
        linear_layout_gold_package.setOnClickListener { openSubScreen(AnalyticsManager.SubscriptionPageSource.MAIN_SCREEN_TRY_FOR_FREE) }
        // Resource identifiers this activity subscribes to; each update for one of them reaches
        // onUpdate.
        val listeningModels: ArrayList<InstagramResourceIdentifier> = arrayListOf(
            InstagramResourceIdentifier.usersNotFollowedBySelfBack,
            InstagramResourceIdentifier.usersNotFollowingSelfBack,
            InstagramResourceIdentifier.lostFollowers,
            InstagramResourceIdentifier.gainedFollowers,
            if(useLegacyRecentStoryViewers) InstagramResourceIdentifier.recentReelMediaViewList else InstagramResourceIdentifier.recentViewAnalysis,
            InstagramResourceIdentifier.blockers,
            InstagramResourceIdentifier.profileViewers,
            InstagramResourceIdentifier.selfProfile,
            InstagramResourceIdentifier.activeReelData,
            InstagramResourceIdentifier.reelsTray,
            InstagramResourceIdentifier.selfReelMediaLists,
            InstagramResourceIdentifier.reelMediaViewerAnalysis,
            InstagramResourceIdentifier.selfViewerExistingReelMediaList,
            InstagramResourceIdentifier.likersMost,
            InstagramResourceIdentifier.likersLeast,
            InstagramResourceIdentifier.nonFollowedLikes,
            InstagramResourceIdentifier.nonFollowerLikes,
            InstagramResourceIdentifier.likeAndCommentDeleters,
            InstagramResourceIdentifier.deletedTaggedPosts,
            InstagramResourceIdentifier.mostLikedPosts,
            InstagramResourceIdentifier.leastLikedPosts
        )
        // Super follow resources are requested only when that tab exists.
        if (!hideSuperFollowTab) {
            listeningModels.addAll(
                arrayOf(
                    InstagramResourceIdentifier.closestFriendsInfo,
                    InstagramResourceIdentifier.superFollowPreviewEventList,
                    InstagramResourceIdentifier.superFollowEventList
                )
            )
        }

        // Listening is registered before the session-initial update is posted on the next line, so
        // its results reach onUpdate.
        UpdatedModelDistributor.listenForUpdates(listeningModels, this)


        this.performSessionInitialUpdateIfNotPerformedBefore()
        // started and timer live on a shared controller object and outlive this activity. started
        // is only set to true when still null, and a timer is created only when none exists, so a
        // second MainActivity does not add a second three-second task.
        if (PeriodicUpdateController.started == null) {
            PeriodicUpdateController.started = true
        }
        if (InstafracApplication.isAppInForeground() && PeriodicUpdateController.timer == null && PeriodicUpdateController.started != null && PeriodicUpdateController.started!!) {
            PeriodicUpdateController.timer = Timer()
            // First run immediately, then every 3 * 1000 = 3000 ms.
            PeriodicUpdateController.timer!!.scheduleAtFixedRate(PeriodicUpdateController.PeriodicUpdateTask(), 0, 3 * 1000L)
        }
        // Same once-only pattern for the status timer held by SubscriptionDataManager.
        if (SubscriptionDataManager.startedFromMain == null) {
            SubscriptionDataManager.startedFromMain = true
        }
        if (InstafracApplication.isAppInForeground() && SubscriptionDataManager.mainUpdateTimer == null && SubscriptionDataManager.startedFromMain != null && SubscriptionDataManager.startedFromMain!!) {
            SubscriptionDataManager.mainUpdateTimer = Timer()
            // The period is the remote getStatusPeriod in seconds times 1000; with no fetched
            // settings it is 600 * 1000 = 600 000 ms, and a value of 120 would give 120 000 ms.
            // The first run is immediate.
            SubscriptionDataManager.mainUpdateTimer!!.scheduleAtFixedRate(
                SubscriptionDataManager.MainUpdateTask(),
                0,
                1000L * (RemoteSettingsManager.lastFetchedSettings?.getStatusPeriod ?: 600)
            )
        }

        val fragmentManager = supportFragmentManager
        navigationBarAdapter = NavigationBarAdapter(
            fragmentManager
        )
        TAB_ITEM_SIZE =
            if (!hideSuperFollowTab) 3 else 2 // This value depend by tab count

        // Index 0 adds the profile fragment, 1 the story fragment and 2 the super follow fragment,
        // matching the constants above and the tabIcons order.
        for (index in 0 until TAB_ITEM_SIZE) {
            if (index == USER_PROFILE_TAB_INDEX) {
                navigationBarAdapter?.addFragment(userProfileTabFragment)
            }else if (index == STORY_VIEWERS_TAB_INDEX) {
                navigationBarAdapter?.addFragment(userStoryTabFragment)
            } else {
                navigationBarAdapter?.addFragment(superFollowTabFragment)
            }
        }

        view_pager_container.setSwipeEnabled(true)
        view_pager_container.adapter = navigationBarAdapter
        // The limit equals the tab count, so every page stays loaded when the user swipes between
        // tabs.
        view_pager_container.offscreenPageLimit = TAB_ITEM_SIZE
        // The tabs are created from the adapter here, so the getTabAt calls below must come after
        // this line.
        tab_layout_navigation_bar.setupWithViewPager(view_pager_container)

        // Each tab gets an inflated icon view; the same layout also carries the tab_notification
        // view that changeTabIndicatorVisibility toggles.
        for (index in 0 until TAB_ITEM_SIZE) {
            val layout = layoutInflater.inflate(R.layout.tab_icon, null)
            val icon = layout.findViewById<ImageView>(R.id.tab_icon)
            icon?.setBackgroundResource(tabIcons[index])
            tab_layout_navigation_bar.getTabAt(index)?.let { tab ->
                tab.setCustomView(layout)
            }
            // The color filter on each icon background is cleared so it starts without a tint.
            tab_layout_navigation_bar.getTabAt(index)?.customView?.findViewById<ImageView>(R.id.tab_icon)?.background?.setColorFilter(null)
        }
        progress_bar.visibility = View.GONE
        tab_layout_navigation_bar.visibility = View.VISIBLE
        view_pager_container.visibility = View.VISIBLE
        tab_layout_navigation_bar.addOnTabSelectedListener(TabSelectionListener(this))
        // TabIconResetTask runs 100 ms after onCreate returns.
        Handler().postDelayed(
            TabIconResetTask(this),
            100
        )
    }

    /**
     * Cancelling the counter animation stops its update listener from touching views after the
     * activity is torn down.
     */
    override fun onDestroy() {
        numberAnimator?.cancel()
        numberAnimator = null
        super.onDestroy()
    }

    /**
     * Not sticky, so progress posted while the activity is stopped is missed. During a refresh it
     * animates the footer number from lastValue to the new value over one second. Cancelling the
     * previous animator calls its end listener, which sets lastValue to that animator's target
     * before the new one is built. Example: 40→60 cancelled at 50 leaves lastValue 60, so the next
     * event with 80 animates 60→80.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProgressChangedNotification(event: ProgressChangedNotification) {
        val s = "onProgressChangedNotification updated value: ${event.progressValue}"
        if (isRefreshing) {
        // The handler already runs on the main thread, so this block runs at once.
        runOnUiThread {
            numberAnimator?.cancel()
            numberAnimator = null
            val animator = ValueAnimator.ofInt(lastValue, event.progressValue.toInt())
            numberAnimator = animator
            animator.duration = 1000
            animator.addUpdateListener { animation ->
                if (!isDestroyed) {
                    // The footer view or its text view may be missing, in which case the frame is
                    // skipped.
                    swipe_refresh_layout.footerLayout?.findViewById<TextView>(R.id.textViewEndRefresh)
                        ?.let {
                            it.text = String.format(
                                getString(R.string.pure_rate),
                                animation.animatedValue.toString()
                            )
                        }
                }
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (!isDestroyed) {
                        // If the refresh ended during the animation the next one starts from 0
                        // rather than from this target.
                        lastValue = if (isRefreshing) event.progressValue.toInt() else 0
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
            animator.start()
        }
        } else {
            lastValue = 0
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Consumed only while a refresh is running. If none is running the sticky event stays posted
     * and is delivered again at the next registration in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshDidEndEvent(event: RefreshDidEndNotification) {
        if (isRefreshing) {
            if (!isDestroyed) {
                // Clearing the flag here makes later progress events, including those already
                // posted, leave the footer alone.
                isRefreshing = false
                this.runOnUiThread(
                    SwipeRefreshResetTask(this)
                )
            }
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    /**
     * Always consumed. The start task runs only on a false-to-true change, so a refresh this
     * screen started itself does not start the indicator twice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshDidStartEvent(event: RefreshDidStartNotification) {
        if (!isRefreshing) {
            isRefreshing = true
            if (!isDestroyed) {
                this.runOnUiThread(
                    SwipeRefreshStartTask(this)
                )
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Retargets the shared progress animator held by UpdateDispatcher. It sets the easing, then
     * restarts from the current progress toward the new target. An estimated time of 0 jumps to
     * the target and completes at once; otherwise a new Timer runs ProgressUpdateTask every 1000
     * ms. Example: current 30, target 70, estimate 5000 gives fromProgress 30, toProgress 70 and
     * duration 5000.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshProgressUpdateEvent(event: RefreshProgressUpdateNotification) {
        if (isRefreshing) {
            val progressUpdate = event.progressUpdate
            val s = "progressUpdate: ${progressUpdate.targetProgress}"
            // The when covers every ProgressAnimationType constant, so a new constant stops it
            // from compiling until it is mapped.
            val easingType: EasingType = when (progressUpdate.animationType) {
                ProgressAnimationType.easeIn -> EasingType.easeInQuad
                ProgressAnimationType.easeOut -> EasingType.easeOutQuad
                ProgressAnimationType.easeInOut -> EasingType.easeInOutQuad
                ProgressAnimationType.linear -> EasingType.linear
            }
            var progressAnimator = UpdateDispatcher.progressAnimator
            if (progressAnimator != null) {
                progressAnimator.easing = easingType
            }
            progressAnimator = UpdateDispatcher.progressAnimator
            if (progressAnimator != null) {
                val newTargetProgress = progressUpdate.targetProgress
                val newEstimate = progressUpdate.estimatedTime

                progressAnimator.fromProgress = progressAnimator.currentProgress
                progressAnimator.toProgress = newTargetProgress
                progressAnimator.reset()
                if (newEstimate == 0) {
                    progressAnimator.listener?.onProgress(newTargetProgress)
                    progressAnimator.listener?.onComplete()
                } else {
                    progressAnimator.duration = newEstimate
                    progressAnimator.startTime = System.currentTimeMillis()
                    // Errors from creating or scheduling the timer are dropped, leaving the
                    // animator reset without a running timer.
                    try {
                        progressAnimator.timer = Timer()
                        progressAnimator.timer?.scheduleAtFixedRate(
                            ProgressUpdateTask(progressAnimator),
                            0,
                            1000
                        )
                    } catch (e: Exception) {
                    }
                }
            }

            // Only consumed during a refresh; otherwise it stays sticky and is delivered again at
            // the next registration.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    /**
     * lastValue is cleared only when no refresh is running, so a refresh still in progress keeps
     * its counter across pauses.
     */
    override fun onResume() {
        super.onResume()
        if(!isRefreshing){
            lastValue = 0
        }
        // Without Google Play services only the exit warning in the last branch is shown.
        if (Utilities.isGooglePlayServicesAvailable(this)) {
            // A pending subscription id gets a non-cancelable dialog whose positive button opens
            // settings; the subscription, update and rating checks below are skipped on this
            // resume.
            if (!AppPreferences.instance.subscriptionIdToBeSent.isNullOrEmpty()) {
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setMessage(R.string.subscription_success)
                alertDialogBuilder.setCancelable(false)
                alertDialogBuilder.setPositiveButton(R.string.go_to_settings, SettingsOpenListener(this))
                alertDialogBuilder.setNegativeButton(R.string.cancel, NoOpDialogClickListener)
                alertDialogBuilder.create().show()
            } else {
                // True only when the model, its status and the active flag are all present and
                // true.
                val isAlreadySubscribed = SubscriptionDataManager.subscriptionStatusModel != null
                        && SubscriptionDataManager.subscriptionStatusModel!!.subscriptionStatus != null && SubscriptionDataManager.subscriptionStatusModel!!.subscriptionStatus!!.active

                if (!isAlreadySubscribed) {
                    // openSubScreen sets the flag, so the screen opens at most once per activity
                    // instance.
                    if (!isSubScreenShowedAtSession) {
                        val shouldOpenScreenForFirstLogin = isComingFromLogin && SubscriptionDataManager.subscriptionStatusModel != null && SubscriptionDataManager.subscriptionStatusModel!!.showSubscriptionScreenOnFirstSession
                        // The first-login and later-session rules are separate server flags picked
                        // by isComingFromLogin. Opening the screen returns early, skipping the
                        // update and rating checks this time.
                        if (shouldOpenScreenForFirstLogin) {
                            openSubScreen(AnalyticsManager.SubscriptionPageSource.SESSION)
                            return
                        }
                        val shouldOpenScreenForNextSessions = !isComingFromLogin && SubscriptionDataManager.subscriptionStatusModel != null && SubscriptionDataManager.subscriptionStatusModel!!.showSubscriptionScreenOnLaterSession
                        if (shouldOpenScreenForNextSessions) {
                            openSubScreen(AnalyticsManager.SubscriptionPageSource.SESSION)
                            return
                        }
                    }
                }
                // A native update starts unless the settings are missing or the mode is disabled.
                val settings = RemoteSettingsManager.lastFetchedSettings
                if (settings != null){
                    val nativeUpdateSettings = settings.nativeUpdateSettings
                    if (nativeUpdateSettings != null && !nativeUpdateSettings.mode.equals(
                            NativeUpdateSettings.UpdateMode.disabled
                        )
                    ) NativeUpdateManager.startUpdate(
                        nativeUpdateSettings,
                        this
                    )
                }

                try {
                    if (!isDestroyed) {
                        // The requirement counter must be nonzero and a multiple of pageCount,
                        // which defaults to 20. Example: pageCount 5 with requirement 10 shows the
                        // dialog; 12 does not. A pageCount of 0 makes the modulo throw, and the
                        // catch below ends the check quietly.
                        val requirement = AppPreferences.instance.getRatingRequirement()
                        val ratingAsked = AppPreferences.instance.getRatingAskedBoolean()

                        val enabled: Boolean? = SubscriptionDataManager.subscriptionStatusModel?.ratingSettings?.enabled
                        val cycleCount : Int? = SubscriptionDataManager.subscriptionStatusModel?.ratingSettings?.pageCount


                        if (requirement != 0 && !ratingAsked && (enabled == true) && requirement % (cycleCount ?: 20) == 0 && !hasRatingDialogShown) {
                            val dialog = FiveStarsDialog(this, null)
                            dialog.setTitle(getString(R.string.enjoy_using_instafrac))
                            dialog.setRateText(getString(R.string.rate_dialog_message))
                            dialog.setForceMode(false)
                            dialog.setPositiveButtonText(getString(R.string.review_app))
                            dialog.setNegativeButtonText(getString(R.string.no_thanks))
                            dialog.setStarColor(resources.getColor(R.color.color_602A25))
                            dialog.setUpperBound(4)
                            dialog.setNegativeReviewListener(
                                FeedbackPromptCallback(this))
                            dialog.setReviewListener(
                                RatingDialogCallback(this))
                            dialog.show()
                            // Shown at most once per activity instance, even if the stored flags
                            // still allow it.
                            hasRatingDialogShown = true
                        }
                    }
                } catch (ignore: Exception) {
                }
            }
        } else if (!Utilities.isGooglePlayServicesAvailable(this)) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setMessage(R.string.google_play_service_warning)
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setPositiveButton(R.string.ok, ExitDialogClickListener(this))
            alertDialogBuilder.create().show()
        }
    }

    /**
     * Events are received only between onStart and onStop; sticky events posted in between are
     * delivered when this register call runs.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hides the gold package banner after a purchase or restore and asks the story fragment to
     * refresh its views, but only while that fragment is added to a live activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSubPurchaseSuccessful(event: SubscriptionBoughtOrRestored) {
        linear_layout_gold_package.visibility = View.GONE
        val fragment = userStoryTabFragment
        val activity = fragment.activity
        if (activity != null && !activity.isDestroyed && fragment.isAdded && !fragment.isDetached) {
            activity.runOnUiThread(ViewRefreshRunnable(fragment))
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Shows or hides the notification mark on a tab's custom view; an unknown index or a missing
     * view does nothing.
     */
    fun changeTabIndicatorVisibility(tabIndex: Int, visibility: Int) {
        tab_layout_navigation_bar.getTabAt(tabIndex)?.customView?.findViewById<ImageView>(R.id.tab_notification)?.visibility = visibility
    }

    /**
     * Locks and blurs the screen, then shows the viewers tutorial for type 0 or the incognito
     * story tutorial for type 1; other types show only the blur. Both close buttons call
     * hideTutorial, which reads the type recorded here.
     */
    fun showTutorial(type: Int) {
        blurLayout.startBlur()
        blurLayout.invalidate()
        blurLayout.lockView()
        blurLayout.visibility = View.VISIBLE
        lastShownTutorialType = type
        if (type == 0) {
            findViewById<FrameLayout>(R.id.viewers_tutorial_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.viewers_stories_container).visibility = View.GONE
            findViewById<ImageButton>(R.id.closeTutorialButton).setOnClickListener { hideTutorial() }
        } else if (type == 1) {
            findViewById<FrameLayout>(R.id.viewers_tutorial_container).visibility = View.GONE
            findViewById<LinearLayout>(R.id.viewers_stories_container).visibility = View.VISIBLE
            // The checkbox state is saved as soon as it changes, not when the overlay closes.
            findViewById<CheckBox>(R.id.incognito_story_checkbox).setOnCheckedChangeListener { _, isChecked -> AppPreferences.instance.setIncognitoTutorialShownBoolean(isChecked) }
            findViewById<LinearLayout>(R.id.tutorial_incognito_story_button).setOnClickListener { hideTutorial() }
        }
    }

    /**
     * Called by UpdatedModelDistributor for each registered resource. Every fragment gets every
     * update; with the super follow tab hidden its fragment still gets the shared resources, since
     * the super follow ones were never registered.
     */
    override fun onUpdate(
        resourceId: InstagramResourceIdentifier,
        param: String?,
        model: InstagramDataModel
    ) {

        val s = "identifier: " + resourceId + " model: " + model.rawJson

        // The fragments get every update and pick out the resources they use.
        userProfileTabFragment.onUpdate(resourceId, param, model)
        userStoryTabFragment.modelUpdated(resourceId, param, model)
        superFollowTabFragment.modelUpdated(resourceId, param, model)
    }

    /**
     * Marks the subscription screen as shown for this session before opening it, even if the
     * config fetch then fails. Without a status model it shows a progress dialog, fetches the
     * config on an IO coroutine, then opens the screen or shows a toast.
     */
    private fun openSubScreen(pageSource: AnalyticsManager.SubscriptionPageSource){
        isSubScreenShowedAtSession = true
        if(SubscriptionDataManager.subscriptionStatusModel != null) {
            SubscriptionDataManager.instance.openSubscriptionScreen(
                this,
                pageSource
            )
        }
        else {
            Utilities.showProgressDialog(this)
            val configCallbackHandler: ConfigCallback = object : ConfigCallback {
                override fun onConfigLoaded(privacySettings: PrivacySettings?) {
                    Utilities.hideProgressDialog()
                    if(privacySettings != null) {
                        SubscriptionDataManager.instance.openSubscriptionScreen(
                            this@MainActivity,
                            pageSource
                        )
                    }
                    else {
                        Utilities.showToast(
                            this@MainActivity,
                            R.string.couldnt_get_results,
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            }
            CoroutineScope(Dispatchers.IO).launch {
                configCallbackHandler.openSubscriptionScreenCoroutine()
            }
        }
    }

    /**
     * Pager adapter backed by a plain list; the order of addFragment calls sets each page's
     * position, and getItem returns the same instances instead of creating new ones.
     */
    internal inner class NavigationBarAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val mFragmentList: ArrayList<Fragment> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment) {
            mFragmentList.add(fragment)
        }

    }

    companion object {
        /**
         * Class name used as a log tag.
         */
        val TAG: String = MainActivity::class.java.simpleName
    }
}
