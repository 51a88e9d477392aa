/*
 * Shows the signed-in user's own profile: onCreate reads the "self_user_pk" extra and, on an IO
 * coroutine, asks DataManager for the post feed and engagement metrics, then remotely for the full
 * profile and reel of that pk. The callbacks store results in the public nullable fields and set
 * errorOccurred or mediaErrorOccurred from the response types. After the profile callback, a
 * ProfileRefresher is posted to the UI thread. Taps go through ActionClickListener by index to
 * open the reel, close the screen or show a blurred metric explanation, which back dismisses
 * first.
 */
package com.app.followco.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.api.model.BasicJsonModel
import app.api.model.EmptyResponse
import app.api.model.PagedResponse
import app.api.model.UserProfile
import app.api.model.InstagramResourceIdentifier
import app.api.model.ItemsResponse
import app.api.model.JsonModel
import app.api.model.PlainJsonResponse
import app.api.model.ResourceIdentifierGenerator
import app.api.model.EngagementMetrics
import app.api.model.UserReel
import app.bootstrap.DataManager
import app.ui.ProfileBackClickListener
import app.ui.ProfileRefresher
import app.util.Utilities
import com.app.followco.R
import io.alterac.blurkit.BlurLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserSelfProfileActivity : BaseActivity() {

    companion object {
        val TAG: String = UserSelfProfileActivity::class.java.simpleName
    }

    /**
     * Each stays null until its fetch callback receives a response of the matching type; any other
     * response leaves the earlier value in place.
     */
    var userSelfProfile: UserProfile? = null
    var selfEngagementMetrics: EngagementMetrics? = null
    var userReel: UserReel? = null
    var postList: PagedResponse? = null

    /**
     * Only the fetch callbacks write these. errorOccurred is only ever OR-ed, so it stays true
     * once set, while mediaErrorOccurred is overwritten by each post feed entry.
     */
    var errorOccurred = false
    var mediaErrorOccurred = false

    /**
     * Types 0, 1 and 2 pick the engagement-rate, average-likes and follower-ratio texts; any other
     * type leaves whatever text the views already hold. The blur is started and locked before the
     * overlay becomes visible, and hideTutorial reverses these steps.
     */
    private fun showTutorial(type: Int) {

        findViewById<BlurLayout>(R.id.blurLayout).startBlur()
        findViewById<BlurLayout>(R.id.blurLayout).invalidate()
        findViewById<BlurLayout>(R.id.blurLayout).lockView()
        findViewById<BlurLayout>(R.id.blurLayout).visibility = View.VISIBLE

        when (type) {
            0 -> {
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_title).text = getString(R.string.engagement_rate)
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_desc).text = getString(R.string.engagement_rate_desc)
            }

            1 -> {
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_title).text = getString(R.string.average_like)
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_desc).text = getString(R.string.average_likes_desc)
            }

            2 -> {
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_title).text = getString(R.string.follower_ration)
                findViewById<TextView>(R.id.text_view_user_engagement_metrics_desc).text = getString(R.string.follower_ration_desc)
            }
        }

        // The close button's listener is set again on every call, replacing the previous one.
        findViewById<ImageButton>(R.id.closeTutorialButton).setOnClickListener(
            ProfileBackClickListener(this)
        )
    }

    /**
     * Hides the overlay first, then pauses and unlocks the blur, in reverse of showTutorial.
     */
    fun hideTutorial() {
        findViewById<BlurLayout>(R.id.blurLayout).visibility = View.GONE

        findViewById<BlurLayout>(R.id.blurLayout).pauseBlur()
        findViewById<BlurLayout>(R.id.blurLayout).unlockView()
    }

    /**
     * While the overlay is shown, back only closes it, so a second press is needed to leave the
     * screen.
     */
    override fun onBackPressed() {
        if (findViewById<BlurLayout>(R.id.blurLayout).visibility == View.VISIBLE) {
            hideTutorial()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Build UI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhite)
        } else {
            this.window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhite)
        }

        setContentView(R.layout.activity_user_self_profile)

        //Obtain logged in users in full detail
        if (intent != null && intent.extras != null && intent.extras!!.containsKey("self_user_pk") &&
            intent.extras!!.get("self_user_pk") != null
        ) {
            // Media is requested before the profile within the same coroutine. The extra is read
            // as a Long and passed on as its decimal string, so 12345L becomes "12345".
            CoroutineScope(Dispatchers.IO).launch {
                getUserSelfMedia()
                getUserSelfProfile((intent.extras!!.get("self_user_pk") as Long).toString())
            }
        } else {
            // Without the pk there is nothing to load, so the user gets a toast and the screen
            // closes.
            Utilities.showToast(this, R.string.an_error_occurred, Toast.LENGTH_SHORT)
            this.finish()
        }

        // Indexes 0 to 4 select the reel, back, engagement rate, average likes and follower ratio
        // actions in ActionClickListener.onClick.
        findViewById<FrameLayout>(R.id.frame_layout_user_picture).setOnClickListener(
            ActionClickListener(
                0,
                this
            )
        )
        findViewById<ImageButton>(R.id.button_back).setOnClickListener(ActionClickListener(1, this))
        findViewById<LinearLayout>(R.id.frame_layout_engagement_rate).setOnClickListener(
            ActionClickListener(
                2,
                this
            )
        )
        findViewById<FrameLayout>(R.id.frame_layout_average_likes).setOnClickListener(
            ActionClickListener(
                3,
                this
            )
        )
        findViewById<FrameLayout>(R.id.frame_layout_follower_ration).setOnClickListener(
            ActionClickListener(
                4,
                this
            )
        )
    }

    /**
     * Each result entry is destructured into identifier, an unused middle value and response.
     * Nothing is stored once the activity is destroyed, and this method posts no UI refresh of its
     * own.
     */
    private fun getUserSelfMedia() {

        val requests = listOf(
            InstagramResourceIdentifier.selfPostFeed,
            InstagramResourceIdentifier.selfEngagementMetrics
        )

        DataManager.fetch(requests) { result ->
            if (!isDestroyed) {
                for ((identifier, _, response) in result) {
                    when (identifier) {
                        InstagramResourceIdentifier.selfPostFeed -> {
                            if (response is PagedResponse) {
                                postList = response
                            }
                            // Only the post feed entry sets mediaErrorOccurred, so the flag
                            // reflects whether the post feed came back as an error model.
                            mediaErrorOccurred = response is PlainJsonResponse || response is EmptyResponse
                        }

                        InstagramResourceIdentifier.selfEngagementMetrics -> {
                            if (response is EngagementMetrics) {
                                selfEngagementMetrics = response
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The two ids are composed from base identifiers plus the pk. The callback stores copies built
     * from each response's raw JSON rather than the response objects, and it folds failure types
     * into errorOccurred.
     */
    private fun getUserSelfProfile(selfUserPk: String) {
        val requests =
            listOf(
                ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.fullProfile, selfUserPk),
                ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.userReelFromProfile, selfUserPk)
            )
        DataManager.remoteFetch(requests) { result ->
            if (!isDestroyed) {
                for ((first, second, third) in result) {
                    // Debug text; every response is expected to be a JsonModel
                    val logMessage = "identifier: $first params: $second mode: ${(third as JsonModel).rawJson}"

                    when (first) {
                        InstagramResourceIdentifier.fullProfile -> {
                            if (third is UserProfile) {
                                // Stores a new UserProfile built from the raw JSON of the
                                // response rather than holding the response object itself.
                                userSelfProfile = UserProfile(third.rawJson)
                            }
                            // errorOccurred accumulates across the result list, so it stays set
                            // if any request failed, whatever the order of the entries.
                            errorOccurred = errorOccurred || third is PlainJsonResponse || third is EmptyResponse || third is BasicJsonModel
                        }

                        InstagramResourceIdentifier.userReelFromProfile -> {
                            if (third is UserReel) {
                                userReel = UserReel(third.rawJson)
                            }
                            // An empty or missing (not found) reel is a valid state and is not
                            // treated as an error.
                            errorOccurred = errorOccurred || third is PlainJsonResponse
                        }
                        else -> {}
                    }
                }
                // Posted once after the whole loop, so the refresh runs after every entry of this
                // result has been stored. It is skipped when the activity is already destroyed.
                runOnUiThread(ProfileRefresher(this))
            }
        }
    }

    /**
     * target is cast to UserSelfProfileActivity on each click, so it must be that activity. An
     * index outside 0 to 4 does nothing.
     */
    class ActionClickListener internal constructor(
        private val index: Int,
        private val target: Any
    ) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    // A tap is ignored until a reel has loaded; otherwise that one reel is wrapped
                    // in a one-item ItemsResponse and opened at position 0.
                    if ((target as UserSelfProfileActivity).userReel != null) {
                        UserStoriesActivity.startWithReelsTray(
                            target,
                            ItemsResponse(listOf(target.userReel!!)),
                            0,
                            true
                        )
                    }
                }
                1 -> (target as UserSelfProfileActivity).finish()
                // Indexes 2, 3 and 4 map to tutorial types 0, 1 and 2.
                2 -> (target as UserSelfProfileActivity).showTutorial(0)
                3 -> (target as UserSelfProfileActivity).showTutorial(1)
                4 -> (target as UserSelfProfileActivity).showTutorial(2)
            }
        }
    }
}
