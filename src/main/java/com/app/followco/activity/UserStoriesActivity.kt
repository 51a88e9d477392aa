/*
 * Shows a swipeable pager of story pages, one WatchStoriesFragment per entry, built from either a
 * reels tray or a user's own media list. The companion start helpers put their arguments into the
 * private DataHolder object and start the activity with a bare Intent. onCreate then takes each
 * value once, picks the list to show and its start page, and builds PageAdapter. PageAdapter
 * records the fragment on screen through setPrimaryItem, and the drag_to_close touch listener uses
 * that record to resume the page's playback and animation after a release. onDestroy writes the
 * values back to DataHolder only when the activity is being recreated for a configuration change.
 */
package com.app.followco.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.followco.R
import app.fragments.WatchStoriesFragment
import app.api.model.MediaType
import app.api.model.ItemsResponse as ReelsTray
import app.api.model.MediaListResponse as SelfReelMediaList
import app.api.model.StoryItem
import app.api.model.UserReel
import app.util.RotatePageTransformer
import androidx.fragment.app.FragmentStatePagerAdapter
import com.app.followco.util.RtlViewPager
import com.google.android.exoplayer2.SimpleExoPlayer

class UserStoriesActivity : BaseActivity() {
    override var canShowInterstitialAdOnViewDidLoad = false
    private var mAdapter: PageAdapter? = null
    private var reelsTray: ReelsTray? = null
    private var userOwnMediaList: SelfReelMediaList? = null
    private var userOwnName: String? = null
    private var userOwnUsername: String? = null
    private var userProfilePicUrl: String? = null
    private var userPk: Long? = null
    /**
     * Start page for tray mode; stays 0 unless a position was handed over.
     */
    private var reelsTrayItemPosition: Int = 0
    /**
     * Start page for own-media mode; stays 0 unless a position was handed over.
     */
    private var userOwnMediaListPosition: Int = 0
    /**
     * Reaches the pages only in tray mode, because the own-media adapter is built with null for
     * it.
     */
    private var isUserSelfStoriesList: Boolean = false

    /**
     * Both views are looked up with findViewById on every access, so they can only be used after
     * setContentView has run.
     */
    private val view_pager_stories: RtlViewPager get() = findViewById(R.id.view_pager_stories)
    private val drag_to_close: View get() = findViewById(R.id.drag_to_close)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested only below Android O; from O on, the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            )
        }
        setContentView(R.layout.ac_activity_stories)
        // Each has check guards its take, so the !! calls that follow only run on values that were
        // set. An unset position stays 0 and an unset flag stays false.
        if (DataHolder.hasReelsTray()) {
            reelsTray = DataHolder.takeReelsTray()
        }
        if (DataHolder.hasReelsTrayItemPosition()) {
            reelsTrayItemPosition = DataHolder.takeReelsTrayItemPosition()!!
        }

        if (DataHolder.hasIsUserSelfStoriesList()) {
            isUserSelfStoriesList = DataHolder.takeIsUserSelfStoriesList()!!
        }

        if (DataHolder.hasUserOwnMediaList()) {
            userOwnMediaList = DataHolder.takeUserOwnMediaList()
        }

        if (DataHolder.hasUserOwnMediaListPosition()) {
            userOwnMediaListPosition = DataHolder.takeUserOwnMediaListPosition()!!
        }


        if (DataHolder.hasUserOwnName()) {
            userOwnName = DataHolder.takeUserOwnName()!!
        }

        if (DataHolder.hasUserOwnUsername()) {
            userOwnUsername = DataHolder.takeUserOwnUsername()!!
        }

        if (DataHolder.hasUserProfilePicUrl()) {
            userProfilePicUrl = DataHolder.takeUserProfilePicUrl()!!
        }

        if (DataHolder.hasUserPk()) {
            userPk = DataHolder.takeUserPk()!!
        }

        // Tray mode passes only the tray and the self-list flag to the adapter; every profile
        // field is null.
        reelsTray?.let {
            mAdapter = PageAdapter(
                supportFragmentManager,
                it,
                null,
                null,
                null,
                null,
                isUserSelfStoriesList,
                null
            )
        }

        // This runs after the tray branch, so if both lists were handed over, this adapter
        // replaces the tray one.
        userOwnMediaList?.let {
            mAdapter = PageAdapter(
                supportFragmentManager,
                null,
                it,
                userOwnUsername,
                userOwnName,
                userProfilePicUrl,
                null,
                userPk
            )
        }

        // If neither list was handed over, mAdapter is still null and the pager gets no adapter.
        view_pager_stories.adapter = mAdapter
        view_pager_stories.setPageTransformer(false, RotatePageTransformer())
        // The start page follows the tray whenever one is set; for example, a tray with position 3
        // opens on page 3, and with no tray the own-media position is used.
        view_pager_stories.currentItem = if (reelsTray != null) {
            reelsTrayItemPosition
        } else {
            userOwnMediaListPosition
        }
        // Keeps one page alive on each side of the current one; pages further away are destroyed
        // by the state adapter, which saves their state.
        view_pager_stories.setOffscreenPageLimit(1)

        drag_to_close.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Only a release does any work here; down and move events pass through untouched.
                if (event?.action == MotionEvent.ACTION_UP) {
                    if (isDestroyed || isFinishing) return false
                    // The page is resumed 100 ms after the release, and because the activity can
                    // finish during that wait, its state is checked again inside run.
                    drag_to_close.postDelayed(object : Runnable {
                        override fun run() {
                            if (isDestroyed || isFinishing) return

                            // Set by PageAdapter.setPrimaryItem; if the pager has not yet reported
                            // a page, this is null and nothing happens.
                            val currentFragment: Fragment? = mAdapter?.currentFragment

                            (currentFragment as? WatchStoriesFragment)?.let {
                                if (it.storyList.size > 0) {
                                    // An index past the end is clamped to the last story before it
                                    // is used on storyList; for example, size 3 and index 5 become
                                    // 2.
                                    if (it.visibleItemPosition >= it.storyList.size) {
                                        it.visibleItemPosition = it.storyList.size - 1
                                    }

                                    if (it.visibleItemPosition < it.storyList.size) {
                                        if (it.storyList[it.visibleItemPosition].mediaType == MediaType.video) {
                                            val player: SimpleExoPlayer? = it.exoPlayer
                                            // Playback is restarted only when a player exists and
                                            // is not already set to play, and
                                            // isVideoStoryStoppedByUser is set only in that case.
                                            if (player != null && !player.playWhenReady) {
                                                player.playWhenReady = true
                                                it.isVideoStoryStoppedByUser = true
                                            }
                                        }

                                        // These two calls run for every story type, video or not,
                                        // as long as the list is not empty.
                                        it.showAllViewsOnScreen()
                                        it.resumeAnimation(true)
                                    }
                                }
                            }

                        }
                    }, 100)
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false
            }
        })
    }

    override fun onDestroy() {
        // When the activity is recreated, the values are handed back so the next onCreate can read them.
        if (isChangingConfigurations) {
            DataHolder.setReelsTray(reelsTray)
            DataHolder.setReelsTrayItemPosition(reelsTrayItemPosition)
            DataHolder.setIsUserSelfStoriesList(isUserSelfStoriesList)
            DataHolder.setUserOwnMediaList(userOwnMediaList)
            DataHolder.setUserOwnMediaListPosition(userOwnMediaListPosition)
            DataHolder.setUserOwnName(userOwnName)
            DataHolder.setUserOwnUsername(userOwnUsername)
            DataHolder.setUserProfilePicUrl(userProfilePicUrl)
            DataHolder.setUserPk(userPk)
        }
        super.onDestroy()
    }

    /**
     * As onCreate builds it, exactly one of reelsTray and userOwnMediaList is non-null. Each other
     * argument is copied into every page's Bundle, but only when it is non-null.
     */
    private class PageAdapter(
        fm: FragmentManager,
        private val reelsTray: ReelsTray?,
        private val userOwnMediaList: SelfReelMediaList?,
        private val userOwnUsername: String?,
        private val userOwnName: String?,
        private val userProfilePicUrl: String?,
        private val isUserSelfStoriesList: Boolean?,
        private val userPk: Long?
    ) :
        FragmentStatePagerAdapter(fm) {

        /**
         * The page that the pager last reported as primary, read by the drag_to_close listener in
         * the activity.
         */
        var currentFragment: Fragment? = null

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {

            // The shown fragment is recorded before the superclass handles its own update, and the
            // field is reassigned only when the object differs.
            if (currentFragment != obj) {
                currentFragment = obj as Fragment?
            }
            super.setPrimaryItem(container, position, obj)
        }

        /**
         * The count comes from the tray when there is one, otherwise from the own media list,
         * otherwise it is 0. For example, a tray of 4 items gives 4 pages, no tray and 2 media
         * items give 2, and neither gives an empty pager.
         */
        override fun getCount(): Int = reelsTray?.items?.size
            ?: userOwnMediaList?.mediaList?.size
            ?: 0

        override fun getItem(position: Int): Fragment {
            val args = Bundle()
            // The position sent to the page is 1-based, so pager position 0 is sent as 1.
            args.putInt(WatchStoriesFragment().EXTRA_POSITION, position + 1)
            // Each page gets its entry as the model's raw JSON string rather than the object. The
            // casts expect tray items to be UserReel and media items to be StoryItem.
            reelsTray?.let { args.putString("reelsTrayItem", (it.items[position] as UserReel).rawJson) }
            userOwnMediaList?.let { args.putString("userOwnMediaItem", (it.mediaList[position] as StoryItem).rawJson) }
            userOwnName?.let { args.putString("userOwnName", it) }
            userOwnUsername?.let { args.putString("userOwnUsername", it) }
            userProfilePicUrl?.let { args.putString("userProfilePicUrl", it) }
            // A key is left out when its value is null; in own-media mode, isUserSelfStoriesList
            // is therefore never put.
            isUserSelfStoriesList?.let { args.putBoolean("isUserSelfStoriesList", it) }
            userPk?.let { args.putLong("userPk", it) }
            val fragment: Fragment = WatchStoriesFragment()
            fragment.setArguments(args)
            return fragment
        }
    }


    /**
     * Process-wide hand-off between the start helpers and onCreate, used instead of Intent extras.
     * Each take call returns the value and clears it, so a value is read only once. A later
     * onCreate finds every field empty, unless onDestroy refilled them for a recreation.
     */
    private object DataHolder {
        private var reelsTray: ReelsTray? = null
        /**
         * Positions and the flag are nullable so that "not handed over" can be told apart from 0
         * or false.
         */
        private var reelsTrayItemPosition: Int? = null
        private var userOwnMediaList: SelfReelMediaList? = null
        private var userOwnMediaListPosition: Int? = null
        private var userOwnName: String? = null
        private var userOwnUsername: String? = null
        private var userPk: Long? = null
        private var userProfilePicUrl: String? = null
        private var isUserSelfStoriesList: Boolean? = null

        fun setReelsTray(value: ReelsTray?) {
            reelsTray = value
        }

        fun setReelsTrayItemPosition(value: Int?) {
            reelsTrayItemPosition = value
        }

        fun setIsUserSelfStoriesList(value: Boolean?) {
            isUserSelfStoriesList = value
        }

        fun setUserOwnMediaList(value: SelfReelMediaList?) {
            userOwnMediaList = value
        }

        fun setUserOwnName(userName: String?) {
            userOwnName = userName
        }

        fun setUserOwnUsername(username: String?) {
            userOwnUsername = username
        }

        fun setUserProfilePicUrl(profilePicUrl: String?) {
            userProfilePicUrl = profilePicUrl
        }

        fun setUserPk(value: Long?) {
            userPk = value
        }

        fun setUserOwnMediaListPosition(mediaListPosition: Int?) {
            userOwnMediaListPosition = mediaListPosition
        }

        fun takeReelsTray(): ReelsTray? {
            val res: ReelsTray? = reelsTray
            reelsTray = null
            return res
        }

        fun takeUserOwnMediaList(): SelfReelMediaList? {
            val res: SelfReelMediaList? = userOwnMediaList
            userOwnMediaList = null
            return res
        }

        fun takeUserOwnName(): String? {
            val res: String? = userOwnName
            userOwnName = null
            return res
        }

        fun takeUserOwnUsername(): String? {
            val res: String? = userOwnUsername
            userOwnUsername = null
            return res
        }

        fun takeUserProfilePicUrl(): String? {
            val res: String? = userProfilePicUrl
            userProfilePicUrl = null
            return res
        }

        fun takeUserPk(): Long? {
            val res: Long? = userPk
            userPk = null
            return res
        }

        fun takeUserOwnMediaListPosition(): Int? {
            val res: Int? = userOwnMediaListPosition
            userOwnMediaListPosition = null
            return res
        }

        fun takeReelsTrayItemPosition(): Int? {
            val res: Int? = reelsTrayItemPosition
            reelsTrayItemPosition = null
            return res
        }

        fun takeIsUserSelfStoriesList(): Boolean? {
            val res: Boolean? = isUserSelfStoriesList
            isUserSelfStoriesList = null
            return res
        }

        /**
         * The has checks read a value without clearing it, which lets onCreate test a field before
         * taking it.
         */
        fun hasReelsTray(): Boolean = reelsTray != null

        fun hasUserOwnMediaList(): Boolean = userOwnMediaList != null

        fun hasUserOwnName(): Boolean = userOwnName != null

        fun hasUserOwnUsername(): Boolean = userOwnUsername != null

        fun hasUserProfilePicUrl(): Boolean = userProfilePicUrl != null

        fun hasUserPk(): Boolean = userPk != null

        fun hasReelsTrayItemPosition(): Boolean = reelsTrayItemPosition != null

        fun hasUserOwnMediaListPosition(): Boolean = userOwnMediaListPosition != null

        fun hasIsUserSelfStoriesList(): Boolean = isUserSelfStoriesList != null
    }

    companion object {
        /**
         * Fills only the tray-mode fields. A null argument leaves that field empty, so onCreate
         * keeps its default, position 0 or false.
         */
        fun startWithReelsTray(
            context: Context,
            reelsTray: ReelsTray?,
            reelsTrayItemPosition: Int?,
            isUserSelfStoriesList: Boolean?
        ) {
            val stories = Intent(context, UserStoriesActivity::class.java)
            DataHolder.setReelsTray(reelsTray)
            DataHolder.setReelsTrayItemPosition(reelsTrayItemPosition)
            DataHolder.setIsUserSelfStoriesList(isUserSelfStoriesList)
            // startActivity does not run onCreate right away, so the values wait in DataHolder
            // until the new activity takes them.
            context.startActivity(stories)
        }

        /** The stories of a tray (a profile's own reel from the profile screens). */
        fun start(context: Context, reelsTray: ReelsTray?, reelsTrayItemPosition: Int?, isUserSelfStoriesList: Boolean?) =
            startWithReelsTray(context, reelsTray, reelsTrayItemPosition, isUserSelfStoriesList)

        /**
         * Own-media counterpart of startWithReelsTray: it hands over the profile fields and the
         * pk, but no self-list flag.
         */
        fun startWithUserOwnMedia(
            context: Context,
            userOwnMediaList: SelfReelMediaList?,
            userOwnMediaListPosition: Int?,
            userOwnUsername: String?,
            userOwnName: String?,
            userOwnProfilePicUrl: String?,
            userPk: Long?
        ) {
            val stories = Intent(context, UserStoriesActivity::class.java)
            DataHolder.setUserOwnMediaList(userOwnMediaList)
            DataHolder.setUserOwnMediaListPosition(userOwnMediaListPosition)
            DataHolder.setUserOwnName(userOwnName)
            DataHolder.setUserOwnUsername(userOwnUsername)
            DataHolder.setUserProfilePicUrl(userOwnProfilePicUrl)
            DataHolder.setUserPk(userPk)
            context.startActivity(stories)
        }
    }
}
