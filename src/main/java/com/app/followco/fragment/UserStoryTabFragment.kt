package com.app.followco.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.api.model.InstagramDataModel
import app.api.model.InstagramResourceIdentifier
import app.api.model.ItemsResponse
import app.api.model.MediaListResponse
import app.api.model.PrivacySettings
import app.bootstrap.AnalyticsManager
import app.bootstrap.AppPreferences
import app.bootstrap.AppSessionState
import app.bootstrap.ConfigCallback
import app.bootstrap.DataManager
import app.bootstrap.SubscriptionDataManager
import app.util.Utilities
import com.app.followco.R
import com.app.followco.activity.MainActivity
import com.app.followco.activity.StoryViewersActivity
import com.app.followco.activity.StoryViewersAnalysisActivity
import com.app.followco.activity.UserStoriesActivity
import com.squareup.picasso.Picasso

/**
 * The main screen's story tab: the story tray of the followed users (a tap plays the own stories, and others' by the
 * rule of watching stories anonymously), the own stories that are up with their viewer counts (a tap opens their
 * viewers, the button above them the viewers tutorial) and the four viewer analyses.
 */
class UserStoryTabFragment : Fragment() {
    var isSwipeEnabled = true
    private var hasTutorialShownForTheSession = false
    private var reelsTray: ItemsResponse? = null
    private var ownStories: MediaListResponse? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_user_story, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tutorial 0 is the viewers one; showStories uses 1 for the incognito one.
        view.findViewById<View>(R.id.viewers_tutorial_button).setOnClickListener { (requireActivity() as MainActivity).showTutorial(0) }
        val analyses = view.findViewById<LinearLayout>(R.id.linear_layout_viewer_analysis)
        listOf(
            R.string.label_non_followers_analysis, R.string.label_dormant_followers_analysis,
            R.string.label_popularity_followers_analysis, R.string.label_creepers_followers_analysis
        ).forEachIndexed { type, title ->
            addRow(analyses, getString(title), null, null) {
                startActivity(Intent(requireContext(), StoryViewersAnalysisActivity::class.java)
                    .putExtra(StoryViewersAnalysisActivity.analysisTypeExtraKey, type))
            }
        }
        DataManager.fetch(listOf(InstagramResourceIdentifier.reelsTray, InstagramResourceIdentifier.selfViewerExistingReelMediaList)) { results ->
            results.forEach { (id, param, model) -> if (id != null) modelUpdated(id, param, model) }
        }
    }

    /** Keeps the tray and the own stories out of the models an update brings; the others are not this tab's. */
    fun modelUpdated(resourceId: InstagramResourceIdentifier, param: String?, model: InstagramDataModel) {
        when (resourceId) {
            // A model of the wrong type keeps the old value and, through the return, skips the
            // refresh.
            InstagramResourceIdentifier.reelsTray -> reelsTray = model as? ItemsResponse ?: return
            InstagramResourceIdentifier.selfViewerExistingReelMediaList -> ownStories = model as? MediaListResponse ?: return
            else -> return
        }
        activity?.runOnUiThread { if (isAdded && view != null) refreshViews() }
    }

    fun refreshViews() {
        val root = view ?: return
        val tray = root.findViewById<LinearLayout>(R.id.linear_layout_reels_tray)
        // Both lists are rebuilt from scratch, so repeated updates never duplicate rows.
        tray.removeAllViews()
        reelsTray?.let { reels ->
            reels.items.forEachIndexed { position, reel ->
                addRow(tray, reel.user.name ?: reel.user.username, reel.user.username, reel.user.profilePicture) {
                    // The user's own reel plays at once, without the tutorial or subscription
                    // check.
                    if (reel.user.pk == AppSessionState.pk) UserStoriesActivity.startWithReelsTray(requireActivity(), reels, position, false)
                    else showStories(reels, position)
                }
            }
        }
        val own = root.findViewById<LinearLayout>(R.id.linear_layout_own_stories)
        own.removeAllViews()
        ownStories?.mediaList?.forEach { story ->
            val count = getString(R.string.story_viewer_count, story.viewerCount ?: story.viewers?.size ?: 0)
            addRow(own, count, null, story.smallUrl ?: story.imageUrl) {
                startActivity(Intent(requireContext(), StoryViewersActivity::class.java).putExtra(StoryViewersActivity.MEDIA_ID, story.id))
            }
        }
    }

    /**
     * Another user's reel, as the profile screen shows one: the incognito tutorial once per screen (never after its
     * box was checked, never in promo mode), then the stories for an active subscription or in promo mode, else the
     * paywall.
     */
    private fun showStories(reels: ItemsResponse, position: Int) {
        val subscriptionModel: PrivacySettings? = SubscriptionDataManager.subscriptionStatusModel
        val watchAnonymousStoryPromoModeEnabled = subscriptionModel?.watchAnonymousStoryPromoMode ?: false
        // This tap only shows the tutorial; the stories open on a later tap. The session flag
        // lives in this fragment instance, so a new instance shows the tutorial again until the
        // preference says it was shown.
        if (!AppPreferences.getIncognitoTutorialShownBoolean() && !hasTutorialShownForTheSession && !watchAnonymousStoryPromoModeEnabled) {
            (requireActivity() as MainActivity).showTutorial(1)
            hasTutorialShownForTheSession = true
            return
        }
        val source = AnalyticsManager.SubscriptionPageSource.ANONYMOUS_STORYWATCH
        // Promo mode opens the stories even without an active subscription.
        if (subscriptionModel?.subscriptionStatus?.active == true || watchAnonymousStoryPromoModeEnabled) {
            UserStoriesActivity.startWithReelsTray(requireActivity(), reels, position, false)
        } else if (subscriptionModel != null) {
            SubscriptionDataManager.openSubscriptionScreen(requireActivity(), source)
        } else {
            // The config is not loaded yet, so it is fetched behind a progress dialog before the
            // paywall can open.
            Utilities.showProgressDialog(requireActivity())
            SubscriptionDataManager.fetchConfig(requireActivity(), object : ConfigCallback {
                override fun onConfigLoaded(settings: PrivacySettings?) {
                    // Past this point requireActivity would throw if the fragment had been
                    // detached.
                    if (!isAdded) return
                    Utilities.hideProgressDialog()
                    // Null settings mean the config could not be had: the user sees a toast
                    // instead of the paywall.
                    if (settings != null) SubscriptionDataManager.openSubscriptionScreen(requireActivity(), source)
                    else Utilities.showToast(requireActivity(), R.string.error_subscription, Toast.LENGTH_SHORT)
                }
            })
        }
    }

    private fun addRow(parent: LinearLayout, title: String, subtitle: String?, picture: String?, onClick: () -> Unit) {
        val row = layoutInflater.inflate(R.layout.item_user_stories, parent, false)
        row.findViewById<TextView>(R.id.textiview_name).text = title
        // A null subtitle clears the handle line, as analysis and own-story rows have none.
        row.findViewById<TextView>(R.id.textview_handle).text = subtitle
        picture?.let { Picasso.get().load(it).into(row.findViewById<ImageView>(R.id.imageview_user)) }
        row.setOnClickListener { onClick() }
        parent.addView(row)
    }
}
