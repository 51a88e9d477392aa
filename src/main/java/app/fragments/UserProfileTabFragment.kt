/*
 * Shows the signed-in user's profile tab, which has an analysis sub-tab of follower changes and an
 * engagements sub-tab, and keeps both filled from DataManager results. When the view is created it
 * fills a placeholder list with looping animations, wires the tab strip and header buttons, and
 * starts a background fetch of the analysis resources. The engagement resources are fetched only
 * the first time the second sub-tab is selected. Batch callbacks and single onUpdate pushes both
 * go through configureModels, which stores each model in a typed field and posts
 * ProfileUpdateRunnable to the UI thread. The adapter is built on this fragment's two section
 * lists, and the tab indicators are recomputed from its lists on resume.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.ActivityList
import app.api.model.EntryListResponse
import app.api.model.InstagramResourceIdentifier
import app.api.model.ItemsResponse
import app.api.model.JsonModel
import app.api.model.LatestViewerList
import app.api.model.MediaListResponse
import app.api.model.ReelUpdate
import app.api.model.StoryViewersResponse
import app.api.model.User
import app.auth.API
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import app.bootstrap.UpdateListener
import app.feed.UserLogSection
import app.util.Utilities
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.app.followco.InstafracApplication
import com.app.followco.R
import com.app.followco.activity.MainActivity
import com.app.followco.activity.SearchUserActivity
import com.app.followco.activity.SettingsActivity
import com.app.followco.activity.UserSelfProfileActivity
import com.app.followco.activity.UserStoriesActivity
import com.app.followco.adapter.UserProfileActivityLogAdapter
import com.app.followco.util.customswiperefreshlayout.CustomSwipeRefreshLayout
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import io.fabric.sdk.android.Fabric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class UserProfileTabFragment : Fragment(), UpdateListener, AppBarLayout.OnOffsetChangedListener {
    companion object {
        val TAG: String = UserProfileTabFragment::class.java.simpleName
    }

    /**
     * Filled from the selfProfile result; its pk is also copied into AppSessionState and passed to
     * the profile screen on taps.
     */
    internal var selfProfile: User? = null

    /**
     * Filled from the activeReelData result; when it holds a reel and selfProfile is also loaded,
     * tapping the picture opens the story viewer instead of the profile screen.
     */
    internal var activeReelData: ReelUpdate? = null

    /**
     * Each nullable model field from here on is set by configureModels with a safe cast, so a
     * result of an unexpected type leaves the field null instead of throwing.
     */
    internal var usersNotFollowingSelf: LatestViewerList? = null

    internal var usersNotFollowedBySelfBack: LatestViewerList? = null

    internal var lostFollowers: LatestViewerList? = null

    internal var gainedFollowers: LatestViewerList? = null

    /**
     * Only one of legacyStoryViewers and storyViewers is requested per fetch, chosen by
     * useLegacyRecentStoryViewers when fetchUserAnalyticsData builds its list.
     */
    internal var legacyStoryViewers: StoryViewersResponse? = null

    internal var storyViewers: EntryListResponse? = null

    internal var blockers: LatestViewerList? = null

    internal var profileViewer: LatestViewerList? = null

    internal var selfReelMediaList: MediaListResponse? = null

    /**
     * These four are among the identifiers requested only by fetchUserEngagementsData, so they
     * stay null until the engagements tab has been selected.
     */
    internal var nonFollowedLikes: LatestViewerList? = null
    internal var nonFollowerLikes: LatestViewerList? = null
    internal var likeAndCommentDeleters: ActivityList? = null
    internal var deletedTaggedPosts: ActivityList? = null

    /**
     * Created in onViewCreated, so it is null before the view exists, and the onResume and tab
     * handlers skip it through ?. until then.
     */
    internal var userProfileActivityLogAdapter: UserProfileActivityLogAdapter? = null

    /**
     * Mirrors the last setUserVisibleHint value; onOffsetChanged does nothing while it is false,
     * which is also the starting value.
     */
    private var isFragmentVisibleToUser = false

    /**
     * When false, selecting the analysis tab stops the placeholder animations and hides the
     * preview scroll view.
     */
    internal var isFirstTabWidthExpanded = true

    /**
     * One-shot guard: set on the first engagements selection so that later selections do not fetch
     * again, and read by the indicator logic to decide whether the engagements dot is evaluated.
     */
    private var engagementFetchCalled: Boolean = false

    /**
     * These indices must match the tab positions in tab_layout_users_posts, since they are
     * compared against tab.position and passed to getTabAt.
     */
    private val analysisTabIndex = 0
    private val engagementTabIndex = 1

    /**
     * Both lists are handed to the adapter's constructor, and the tab handlers read their sizes to
     * decide whether the recycler view is shown.
     */
    internal val followersList = ArrayList<UserLogSection>()
    internal val postsList = ArrayList<UserLogSection>()

    /**
     * 0 means the analysis list and 1 the engagements list; the tab handler sets the adapter's
     * field and this one to the same value.
     */
    internal var selectedListType = 0

    /**
     * True only while the app bar offset is 0, that is, while the header is fully expanded.
     */
    var isSwipeEnabled = true

    /**
     * Both flags start true and are overwritten in onViewCreated when a subscription status model
     * is present.
     */
    internal var hideEngagements = true
    internal var useLegacyRecentStoryViewers = true

    /**
     * The layout is not attached to the container here, because the fragment manager attaches it;
     * the container only supplies layout parameters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_user_profile, container, false)
    }

    /**
     * Removing the offset listener here pairs with the add in onResume, so offset changes are not
     * handled while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        val appBarLayout: AppBarLayout? = view?.findViewById(R.id.app_bar_layout_profile)
        appBarLayout?.removeOnOffsetChangedListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the list and recomputes the tab dots from the adapter's own followersList and
        // postsList; any exception is reported to Crashlytics and otherwise ignored.
        userProfileActivityLogAdapter?.apply {
            notifyDataSetChanged()
            try {
                handleProfileTabIndicatorsVisibility(this@apply.followersList, this@apply.postsList)
            } catch (ex: Exception) {
                try {
                    // Fabric is set up before logging so the report has a client, and the inner
                    // catch swallows failures of the reporting itself.
                    Fabric.with(InstafracApplication.AppInstance.getAppContext(), Answers())
                    if (API.getInstance().isUserLoggedIn()) {
                        Crashlytics.setUserIdentifier(API.getInstance().uid)
                    }
                    Crashlytics.logException(ex)
                } catch (ex: Exception) {
                }
            }
        }

        val appBarLayout: AppBarLayout? = view?.findViewById(R.id.app_bar_layout_profile)
        appBarLayout?.addOnOffsetChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The header controls start disabled, so the click listeners attached further down do not
        // fire while these views stay disabled.
        requireView().findViewById<FrameLayout>(R.id.frame_layout_user_picture).isEnabled = false
        requireView().findViewById<LinearLayout>(R.id.linear_layout_name).isEnabled = false
        requireView().findViewById<AppCompatImageButton>(R.id.button_search).isEnabled = false
        requireView().findViewById<AppCompatImageButton>(R.id.button_settings).isEnabled = false

        context?.apply {
            val analysisListLayout: LinearLayout = requireView().findViewById(R.id.linear_layout_analysis_list)
            // The inclusive range 0..18 adds 19 looping placeholder animations that stand in for
            // the analysis list while data loads.
            for (i in 0..18) {
                val animationView = LottieAnimationView(context)
                animationView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                animationView.setAnimation("analysis_list_item_animation.json")
                animationView.repeatCount = LottieDrawable.INFINITE
                analysisListLayout.addView(animationView)

            }
            // This second pass starts every Lottie child of the layout, including any that the
            // layout file already declared.
            for (position in 0 until analysisListLayout.childCount) {
                val view = analysisListLayout.getChildAt(position)
                if (view is LottieAnimationView) {
                    view.playAnimation()
                }
            }

            val recyclerViewPeopleActivities: RecyclerView = requireView().findViewById(R.id.recycler_view_people_activities)
            recyclerViewPeopleActivities.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            // The adapter starts on list type 0, matching the analysis tab that is selected first.
            userProfileActivityLogAdapter = UserProfileActivityLogAdapter(0, followersList, postsList)
            recyclerViewPeopleActivities.adapter = userProfileActivityLogAdapter

            // The subscription flags are copied before fetchUserAnalyticsData is launched at the
            // end of this method, because that fetch reads useLegacyRecentStoryViewers to choose
            // its story viewer identifier.
            val subscriptionStatusReply = SubscriptionDataManager.subscriptionStatusModel
            subscriptionStatusReply?.apply {
                this@UserProfileTabFragment.hideEngagements = this.hideEngagements
                this@UserProfileTabFragment.useLegacyRecentStoryViewers = this.useLegacyRecentStoryViewers
            }
        }

        val tabLayout: TabLayout = requireView().findViewById(R.id.tab_layout_users_posts)
        // The first child of a TabLayout is the strip that holds one view per tab, so its child
        // count equals the number of tabs given custom views below.
        val tabs = tabLayout.getChildAt(0) as ViewGroup
        val tabCount = tabs.childCount
        for (i in 0 until tabCount) {
            val customTabLayout = layoutInflater.inflate(R.layout.custom_layout_tab, null)
            val tabTextView: TextView = customTabLayout.findViewById(R.id.text_view_tab_name)
            when (i) {
                analysisTabIndex -> {
                    tabTextView.setText(R.string.string_title_analysis)
                    Utilities.applyTabTextStyle(context, tabTextView, "bold_italic")
                }
                engagementTabIndex -> {
                    tabTextView.setText(R.string.engagements)
                    Utilities.applyTabTextStyle(context, tabTextView, "normal")
                    // The engagement icon is first made visible and then set again from the saved
                    // preference, so its final state is what handleProfileTabIndicatorsVisibility
                    // last stored.
                    customTabLayout.findViewById<ImageView>(R.id.image_view_tab_icon)
                        .apply { visibility = View.VISIBLE }
                    customTabLayout.findViewById<ImageView>(R.id.image_view_tab_icon)
                        .apply { visibility = if (AppPreferences.instance.getShouldShowEngagementBoolean()) View.VISIBLE else View.GONE }
                }
            }
            tabLayout.getTabAt(i)?.let {
                it.customView = customTabLayout
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab's label becomes bold italic here, and onTabUnselected sets it
                // back to normal.
                tab?.customView?.findViewById<TextView>(R.id.text_view_tab_name)?.run {
                    Utilities.applyTabTextStyle(this@UserProfileTabFragment.context, this, "bold_italic")
                    Utilities.updateTabTextStyle(this, "bold_italic")
                }
                when (tab?.position) {
                    analysisTabIndex -> {
                        // Once the first tab is no longer expanded, the placeholder animations are
                        // cancelled and the preview list is hidden, so they stop running behind
                        // the real list.
                        if (!isFirstTabWidthExpanded) {
                            val analysisListLayout: LinearLayout = requireView().findViewById(R.id.linear_layout_analysis_list)
                            for (position in 0 until analysisListLayout.childCount) {
                                val view = analysisListLayout.getChildAt(position)
                                if (view is LottieAnimationView) {
                                    view.cancelAnimation()
                                }
                            }
                            requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view_preview_analysis_list).apply { visibility = View.GONE }
                        }
                        // The recycler view is shown only when there is data, for example a
                        // followersList of size 0 gives GONE.
                        this@UserProfileTabFragment.view?.findViewById<RecyclerView>(R.id.recycler_view_people_activities)?.let {
                            it.visibility = if (followersList.size > 0) View.VISIBLE else View.GONE
                        }
                        // The adapter and the fragment both switch to type 0 before refresh, so
                        // the adapter rebuilds from the followers sections.
                        userProfileActivityLogAdapter?.apply {
                            selectedListType = 0
                            refresh()
                        }
                        selectedListType = 0
                    }
                    engagementTabIndex -> {
                        // The flag is set before launching, so a second selection made while the
                        // first fetch is running takes the else branch instead of starting another
                        // fetch.
                        if (!engagementFetchCalled) {
                            engagementFetchCalled = true
                            CoroutineScope(Dispatchers.IO).launch { fetchUserEngagementsData() }
                        } else {
                            this@UserProfileTabFragment.view?.findViewById<RecyclerView>(R.id.recycler_view_people_activities)?.let {
                                it.visibility = if (postsList.size > 0) View.VISIBLE else View.GONE
                            }
                        }
                        userProfileActivityLogAdapter?.apply {
                            selectedListType = 1
                            refresh()
                        }
                        selectedListType = 1
                    }
                }
                // The adapter is notified after the list type has changed, so it redraws with the
                // newly selected list.
                userProfileActivityLogAdapter?.notifyDataSetChanged()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.text_view_tab_name)?.run {
                    Utilities.applyTabTextStyle(this@UserProfileTabFragment.context, this, "normal")
                    Utilities.updateTabTextStyle(this, "normal")
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // The integer codes select ProfileClickListener's branch: 0 is the picture, 1 the name, 2
        // settings and 3 search.
        requireView().findViewById<FrameLayout>(R.id.frame_layout_user_picture).setOnClickListener(ProfileClickListener(0, this))
        requireView().findViewById<LinearLayout>(R.id.linear_layout_name).setOnClickListener(ProfileClickListener(1, this))
        requireView().findViewById<AppCompatImageButton>(R.id.button_settings).setOnClickListener(ProfileClickListener(2, this))
        requireView().findViewById<AppCompatImageButton>(R.id.button_search).setOnClickListener(ProfileClickListener(3, this))

        // The analysis fetch runs on an IO coroutine each time the view is created, after the tabs
        // and the adapter already exist to receive results.
        CoroutineScope(Dispatchers.IO).launch { fetchUserAnalyticsData() }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stored so that onOffsetChanged reacts only while this tab is the one the user sees.
        isFragmentVisibleToUser = isVisibleToUser
    }

    internal var isDataLoading = false
    private fun fetchUserEngagementsData() {
        // This runs on an IO coroutine, so AnalysisRevealTask is posted to the UI thread before
        // the eight engagement identifiers are requested; ActivitiesResultHandler receives the
        // results.
        activity?.runOnUiThread(AnalysisRevealTask(this))
        val reelMediaIdentifiers = listOf(
                InstagramResourceIdentifier.likersMost,
                InstagramResourceIdentifier.likersLeast,
                InstagramResourceIdentifier.nonFollowedLikes,
                InstagramResourceIdentifier.nonFollowerLikes,
                InstagramResourceIdentifier.likeAndCommentDeleters,
                InstagramResourceIdentifier.deletedTaggedPosts,
                InstagramResourceIdentifier.mostLikedPosts,
                InstagramResourceIdentifier.leastLikedPosts
        )
        DataManager.getInstance().fetch(reelMediaIdentifiers, ActivitiesResultHandler(this))
    }

    // Shows the tab indicators when there is unseen activity (or always without an active subscription)
    @Synchronized
    internal fun handleProfileTabIndicatorsVisibility(followersActivities: ArrayList<UserLogSection>?, engagementActivities: ArrayList<UserLogSection>?) {
        // With an active subscription a dot is shown when any section has an active item or a
        // non-empty older list. For example, a section whose items are all inactive and whose
        // older lists are empty counts as nothing new, while one older note is enough, and a null
        // list gives false. Without an active subscription the dot is always shown.
        try {
            CoroutineScope(Dispatchers.IO).launch {
                var shouldHideIndicator = false
                var shouldHideEngagements = false

                val tabLayout: TabLayout? = view?.findViewById(R.id.tab_layout_users_posts)
                tabLayout?.getTabAt(analysisTabIndex)?.customView?.findViewById<ImageView>(R.id.image_view_tab_icon)?.let {
                    shouldHideIndicator = if (SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active == true) {
                        followersActivities?.any { it -> (it.items?.filter { it1 -> it1.active })?.isNotEmpty() ?: false || it.olderTimedItems.isNullOrEmpty().not() || it.olderNotes.isNullOrEmpty().not() || it.olderEvents.isNullOrEmpty().not() || it.olderMessages.isNullOrEmpty().not() || it.olderTags.isNullOrEmpty().not() } ?: false
                    } else {
                        true
                    }
                    // View changes are posted to the UI thread because this block runs on IO; a
                    // true shouldHideIndicator makes the icon VISIBLE.
                    activity?.runOnUiThread { it.visibility = if (shouldHideIndicator) View.VISIBLE else View.GONE }
                }
                // Before the engagement fetch starts, this block is skipped and
                // shouldHideEngagements stays false, so only the analysis result affects the main
                // tab dot.
                if (engagementFetchCalled) {
                    val engagementTabLayout: TabLayout? = view?.findViewById(R.id.tab_layout_users_posts)
                    engagementTabLayout?.getTabAt(engagementTabIndex)?.customView?.findViewById<ImageView>(R.id.image_view_tab_icon)?.let {
                        shouldHideEngagements = if (SubscriptionDataManager.subscriptionStatusModel?.subscriptionStatus?.active == true) {
                            engagementActivities?.any { it -> (it.items?.filter { it1 -> it1.active })?.isNotEmpty() ?: false || it.olderTimedItems.isNullOrEmpty().not() || it.olderNotes.isNullOrEmpty().not() || it.olderEvents.isNullOrEmpty().not() || it.olderMessages.isNullOrEmpty().not() || it.olderTags.isNullOrEmpty().not() } ?: false
                        } else {
                            true
                        }
                        activity?.runOnUiThread {
                            // The result is saved so that onViewCreated can restore the engagement
                            // icon the next time the view is created.
                            AppPreferences.instance.setShouldShowEngagementBoolean(shouldHideEngagements)
                            it.visibility = if (shouldHideEngagements) View.VISIBLE else View.GONE
                        }
                    }
                }
                activity?.apply {
                    runOnUiThread {
                        // The bottom tab dot is shown when either sub-tab has something new;
                        // INVISIBLE rather than GONE keeps its space in the layout.
                        if (this is MainActivity) changeTabIndicatorVisibility(USER_PROFILE_TAB_INDEX, if (shouldHideIndicator || shouldHideEngagements) View.VISIBLE else View.INVISIBLE)
                    }
                }
            }
        } catch (ignored: Exception) {
            try {
                Fabric.with(InstafracApplication.AppInstance.getAppContext(), Answers())
                if (API.getInstance().isUserLoggedIn()) {
                    Crashlytics.setUserIdentifier(API.getInstance().uid)
                }
                Crashlytics.logException(ignored)
            } catch (ex: Exception) {
            }
        }
    }

    private fun fetchUserAnalyticsData() {
        // These ten identifiers make up the analysis set; the story viewer entry is legacy or new
        // depending on the subscription flag.
        val reelMediaIdentifiers = listOf(
                InstagramResourceIdentifier.usersNotFollowedBySelfBack,
                InstagramResourceIdentifier.usersNotFollowingSelfBack,
                InstagramResourceIdentifier.lostFollowers,
                InstagramResourceIdentifier.gainedFollowers,
                if (useLegacyRecentStoryViewers) InstagramResourceIdentifier.recentReelMediaViewList else InstagramResourceIdentifier.recentViewAnalysis,
                InstagramResourceIdentifier.blockers,
                InstagramResourceIdentifier.profileViewers,
                InstagramResourceIdentifier.selfProfile,
                InstagramResourceIdentifier.activeReelData,
                InstagramResourceIdentifier.selfViewerExistingReelMediaList
        )
        // Results with a null identifier are dropped, and when an identifier repeats, the later
        // model replaces the earlier one in the map. Nothing is applied once the fragment is
        // detached.
        DataManager.getInstance().fetch(reelMediaIdentifiers) { results: List<Triple<InstagramResourceIdentifier?, String?, JsonModel>> ->
            if (!this.isDetached) {
                val models: HashMap<InstagramResourceIdentifier, JsonModel> = hashMapOf()
                for (result in results) {
                    val debugMessage: String = "identifier: ${result.first} params: ${result.second} model: ${result.third}"
                    result.first?.let { models[it] = result.third }
                }
                configureModels(models)
            }
        }
    }

    /**
     * allowDataUpdate becomes true for every handled identifier except selfProfile and
     * activeReelData. For example, onUpdate with only selfProfile posts the runnable with false,
     * while one with blockers posts it with true. Identifiers not listed, such as likersMost,
     * change nothing here, and HashMap iteration order does not matter because each key writes
     * only its own field.
     */
    internal fun configureModels(models: HashMap<InstagramResourceIdentifier, JsonModel>) {
        var allowDataUpdate = false
        for (model in models) {
            when (model.key) {
                InstagramResourceIdentifier.usersNotFollowedBySelfBack -> {
                    usersNotFollowedBySelfBack = model.value as? LatestViewerList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.usersNotFollowingSelfBack -> {
                    usersNotFollowingSelf = model.value as? LatestViewerList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.lostFollowers -> {
                    lostFollowers = model.value as? LatestViewerList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.gainedFollowers -> {
                    gainedFollowers = model.value as? LatestViewerList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.recentReelMediaViewList -> {
                    legacyStoryViewers = model.value as? StoryViewersResponse
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.recentViewAnalysis -> {
                    storyViewers = model.value as? EntryListResponse
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.blockers -> {
                    blockers = model.value as? LatestViewerList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.profileViewers -> {
                    profileViewer = model.value as? LatestViewerList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.selfProfile -> {
                    selfProfile = model.value as? User
                    // The profile's pk is published to AppSessionState whenever the cast succeeds.
                    selfProfile?.let { AppSessionState.pk = it.pk }
                }
                InstagramResourceIdentifier.activeReelData -> activeReelData = model.value as? ReelUpdate
                InstagramResourceIdentifier.selfViewerExistingReelMediaList -> {
                    selfReelMediaList = model.value as? MediaListResponse
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.nonFollowedLikes -> {
                    nonFollowedLikes = model.value as? LatestViewerList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.nonFollowerLikes -> {
                    nonFollowerLikes = model.value as? LatestViewerList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.likeAndCommentDeleters -> {
                    likeAndCommentDeleters = model.value as? ActivityList
                    allowDataUpdate = true
                }
                InstagramResourceIdentifier.deletedTaggedPosts -> {
                    deletedTaggedPosts = model.value as? ActivityList
                    allowDataUpdate = true
                }
                else -> {}
            }
        }
        // The runnable is posted even when no field changed, with allowDataUpdate telling it
        // whether list data arrived.
        activity?.runOnUiThread(ProfileUpdateRunnable(this, allowDataUpdate))
    }

    override fun onUpdate(resourceId: InstagramResourceIdentifier, param: String?, model: JsonModel) {
        // Single-resource pushes from DataManager take the same path as batch results, but only
        // while the fragment is added and not detached.
        if (isAdded && !isDetached) {
            configureModels(hashMapOf(resourceId to model))
        }
    }

    /**
     * value picks the action, as wired in onViewCreated, and each branch runs only while the
     * fragment has a context.
     */
    class ProfileClickListener(private val value: Int, private val fragment: UserProfileTabFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            when (value) {
                0 -> {
                    fragment.context?.apply {
                        // Builds a one-entry tray of the form {items:[{id, seen, user,
                        // media_list}]} from the raw JSON of the profile and the reel, then opens
                        // the story viewer at index 0. getJSONObject and getJSONArray throw
                        // JSONException when reel or media_list is missing.
                        if (fragment.activeReelData?.reel != null && fragment.selfProfile != null) {
                            val reelTrayItem: JSONObject = JSONObject().apply {
                                put("id", "self_profile")
                                put("seen", 1)
                                put("user", JSONObject(fragment.selfProfile!!.rawJson))
                                put("media_list", JSONObject(fragment.activeReelData!!.rawJson).getJSONObject("reel").getJSONArray("media_list"))
                            }
                            val items: JSONArray = JSONArray().apply { put(reelTrayItem) }
                            val itemsJsonString: JSONObject = JSONObject().apply { put("items", items) }
                            fragment.activity?.let {
                                UserStoriesActivity.startWithReelsTray(it, ItemsResponse(itemsJsonString.toString()), 0, true)
                            }
                        } else {
                            // Without a loaded reel the tap falls back to the self profile screen;
                            // the pk extra is null if the profile has not loaded yet.
                            Intent(fragment.context, UserSelfProfileActivity::class.java).apply {
                                putExtra("self_user_pk", fragment.selfProfile?.pk)
                                fragment.startActivity(this)
                            }
                        }
                    }
                }
                1 -> {
                    fragment.context?.apply {
                        Intent(fragment.context, UserSelfProfileActivity::class.java).apply {
                            putExtra("self_user_pk", fragment.selfProfile?.pk)
                            fragment.startActivity(this)
                        }
                    }
                }
                2 -> {
                    fragment.context?.apply {
                        Intent(fragment.context, SettingsActivity::class.java).apply {
                            fragment.startActivity(this)
                        }
                    }
                }
                3 -> {
                    fragment.context?.apply {
                        Intent(fragment.context, SearchUserActivity::class.java).apply {
                            fragment.startActivity(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * An offset of 0 means the app bar is fully expanded, so only then are pull-to-refresh and
     * isSwipeEnabled turned on; an offset of -120, for example, turns both off.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        if (isFragmentVisibleToUser) {
            activity?.apply {
                offset.toString()
                findViewById<CustomSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isEnabled = offset == 0
                isSwipeEnabled = offset == 0
            }
        }
    }
}
