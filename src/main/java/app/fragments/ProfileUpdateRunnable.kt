/*
 * Fills the profile tab of a UserProfileTabFragment from data already held on the fragment,
 * reading and writing its fields directly. Every run refreshes the header: picture, display name
 * and a gradient ring when an active reel exists. Only a run built with initialLoad true rebuilds
 * the followers-side and posts-side section lists and hands the selected one to the adapter. That
 * run also reports tab indicators, re-enables the controls and swaps the loading preview for the
 * recycler view. The fragment's view must exist, since most lookups go through requireView.
 */
package app.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.api.model.InstagramResourceIdentifier
import app.auth.API
import app.bootstrap.SubscriptionDataManager
import app.feed.UserLogSection
import app.util.Utilities

import com.airbnb.lottie.LottieAnimationView
import com.app.followco.InstafracApplication
import com.app.followco.R
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import io.fabric.sdk.android.Fabric

class ProfileUpdateRunnable(val fragment: UserProfileTabFragment, val initialLoad: Boolean) : Runnable {

    override fun run() {
        // Stops before any view lookup when the fragment is not attached or has no view, because
        // the requireView calls below would throw in that state.
        if (!fragment.isAdded || fragment.isDetached || fragment.view == null) { return }
        Picasso.get()
                .load(fragment.selfProfile?.profilePicture)
                .into(fragment.requireView().findViewById<View>(R.id.image_view_user_picture) as ImageView, null)
        (fragment.view?.findViewById<View>(R.id.text_view_username) as TextView?)?.text = fragment.selfProfile?.name ?: fragment.selfProfile?.username
        // outline the picture while there is an active reel
        if (fragment.activeReelData != null && fragment.activeReelData!!.reel != null) {
            (fragment.view?.findViewById<View>(R.id.frame_layout_user_picture) as FrameLayout?)?.background = fragment.activity?.getDrawable(R.drawable.background_user_picture_circle_gradient)
        } else {
            (fragment.view?.findViewById<View>(R.id.frame_layout_user_picture) as FrameLayout?)?.background = null
        }
        // Later runs stop here, so they refresh only the header and leave the sections, tabs,
        // enabled states and loading preview untouched.
        if (!initialLoad) { return }
        // Both lists are cleared and rebuilt in display order, so repeated initial runs replace
        // sections rather than duplicating them.
        fragment.followersList.clear()
        // Active stories come first, and only when the own reel list is present and holds at least
        // one item.
        if (fragment.selfReelMediaList != null && fragment.selfReelMediaList!!.mediaList.size > 0) {
            fragment.followersList.add(UserLogSection(InstagramResourceIdentifier.selfViewerExistingReelMediaList, R.drawable.ic_active_stories, fragment.getString(R.string.active_stories_title), fragment.selfReelMediaList))
        }
        fragment.followersList.add(UserLogSection(InstagramResourceIdentifier.usersNotFollowingSelfBack, R.drawable.ic_heart_broken, fragment.getString(R.string.usersNotFollowingSelfBack_title), fragment.usersNotFollowingSelf))
        fragment.followersList.add(UserLogSection(InstagramResourceIdentifier.blockers, R.drawable.ic_block_users, fragment.getString(R.string.blockers_title), fragment.blockers))
        fragment.followersList.add(UserLogSection(InstagramResourceIdentifier.lostFollowers, R.drawable.ic_arrow_down, fragment.getString(R.string.lostFollowers_title), fragment.lostFollowers))
        // Profile viewers are left out whenever the subscription data says to hide them.
        if (!SubscriptionDataManager.hideProfileViewers) {
            fragment.followersList.add(UserLogSection(InstagramResourceIdentifier.profileViewers, R.drawable.ic_eye, fragment.getString(R.string.profileViewers_title), fragment.profileViewer))
        }
        // Exactly one story viewers section is added; both branches share the icon and title but
        // use a different identifier and data source.
        if (fragment.useLegacyRecentStoryViewers) {
            fragment.followersList.add(UserLogSection(InstagramResourceIdentifier.recentReelMediaViewList, R.drawable.ic_eye_2, fragment.getString(R.string.storyViewers_title), fragment.legacyStoryViewers))
        } else {
            fragment.followersList.add(UserLogSection(InstagramResourceIdentifier.recentViewAnalysis, R.drawable.ic_eye_2, fragment.getString(R.string.storyViewers_title), fragment.storyViewers))
        }
        fragment.followersList.add(UserLogSection(InstagramResourceIdentifier.usersNotFollowedBySelfBack, R.drawable.ic_person_not_follow, fragment.getString(R.string.usersNotFollowedBySelfBack_title), fragment.usersNotFollowedBySelfBack))
        fragment.postsList.clear()
        fragment.postsList.add(UserLogSection(InstagramResourceIdentifier.gainedFollowers, R.drawable.ic_arrow_up, fragment.getString(R.string.gainedFollowers_title), fragment.gainedFollowers))
        // Each posts-side section after gained followers needs a non-null subscription status
        // model with its hide flag off; with no model, the list holds gained followers alone.
        if (SubscriptionDataManager.subscriptionStatusModel != null && !SubscriptionDataManager.subscriptionStatusModel!!.hideMostLeastLikers) {
            // This section and mostLikedPosts are built without a data argument.
            fragment.postsList.add(UserLogSection(InstagramResourceIdentifier.likersMost, R.drawable.ic_most_least_likes_to_me, fragment.getString(R.string.mostLeastLikes_title)))
        }
        if (SubscriptionDataManager.subscriptionStatusModel != null && !SubscriptionDataManager.subscriptionStatusModel!!.hideNonFollowedLikes) {
            fragment.postsList.add(UserLogSection(InstagramResourceIdentifier.nonFollowedLikes, R.drawable.ic_users_i_stalk, fragment.getString(R.string.usersIStalk_title), fragment.nonFollowedLikes))
        }
        if (SubscriptionDataManager.subscriptionStatusModel != null && !SubscriptionDataManager.subscriptionStatusModel!!.hideNonFollowerLikes) {
            fragment.postsList.add(UserLogSection(InstagramResourceIdentifier.nonFollowerLikes, R.drawable.ic_secret_admirers, fragment.getString(R.string.secretAdmirers_title), fragment.nonFollowerLikes))
        }
        if (SubscriptionDataManager.subscriptionStatusModel != null && !SubscriptionDataManager.subscriptionStatusModel!!.hideLikeAndCommentDeleters) {
            fragment.postsList.add(UserLogSection(InstagramResourceIdentifier.likeAndCommentDeleters, R.drawable.ic_deleted_comments_and_likes, fragment.getString(R.string.deletedCommentsAndLikes_title), fragment.likeAndCommentDeleters))
        }
        if (SubscriptionDataManager.subscriptionStatusModel != null && !SubscriptionDataManager.subscriptionStatusModel!!.hideDeletedTaggedPosts) {
            fragment.postsList.add(UserLogSection(InstagramResourceIdentifier.deletedTaggedPosts, R.drawable.ic_deleted_tagged_posts, fragment.getString(R.string.deletedTaggedPosts_title), fragment.deletedTaggedPosts))
        }
        if (SubscriptionDataManager.subscriptionStatusModel != null && !SubscriptionDataManager.subscriptionStatusModel!!.hideMostLeastLikedPosts) {
            fragment.postsList.add(UserLogSection(InstagramResourceIdentifier.mostLikedPosts, R.drawable.ic_most_least_liked_posts, fragment.getString(R.string.mostLeastLikedPosts_title)))
        }
        // Type 0 gives the adapter the followers list; any other value gives it the posts list,
        // tagged 1.
        if (fragment.selectedListType == 0) {
            fragment.userProfileActivityLogAdapter?.dataset(0, fragment.followersList)
        } else {
            fragment.userProfileActivityLogAdapter?.dataset(1, fragment.postsList)
        }
        // Skipped, like the dataset call, when the adapter is null.
        fragment.userProfileActivityLogAdapter?.notifyDataSetChanged()
        // The tab layout is only ever made visible here; when engagements are hidden, it keeps
        // whatever visibility it had.
        if (!fragment.hideEngagements) {
            (fragment.view?.findViewById<View>(R.id.tab_layout_users_posts) as TabLayout?)?.visibility = View.VISIBLE
        }
        // The handler gets shallow copies, so adding or removing entries there leaves the
        // fragment's lists as built; any exception it throws is reported rather than ending the
        // run.
        try {
            fragment.handleProfileTabIndicatorsVisibility(ArrayList(fragment.followersList), ArrayList(fragment.postsList))
        } catch (ex: Exception) {
            // Reporting attaches the user id when logged in, and a failure while reporting is
            // swallowed so the rest of the load still runs.
            try {
                Fabric.with(InstafracApplication.getAppContext(), Answers())
                if (API.getInstance().isUserLoggedIn()) {
                    Crashlytics.setUserIdentifier(API.getInstance().getUID())
                }
                Crashlytics.logException(ex)
            } catch (e: Exception) {
            }
        }
        // Controls are enabled only after the sections are in place.
        fragment.requireView().findViewById<View>(R.id.frame_layout_user_picture).isEnabled = true
        fragment.requireView().findViewById<View>(R.id.linear_layout_name).isEnabled = true
        fragment.requireView().findViewById<View>(R.id.button_search).isEnabled = true
        fragment.requireView().findViewById<View>(R.id.button_settings).isEnabled = true
        val linearLayoutUserActivityList = fragment.requireView().findViewById<View>(R.id.linear_layout_analysis_list) as LinearLayout
        val childCount = linearLayoutUserActivityList.childCount
        // Stops every Lottie placeholder that is a direct child of the analysis list; children of
        // other types are skipped.
        for (i in 0 until childCount) {
            val lottieAnimationView = fragment.requireView().findViewById<View>(R.id.linear_layout_analysis_list) as LinearLayout
            val v = lottieAnimationView.getChildAt(i)
            if (v is LottieAnimationView) {
                v.cancelAnimation()
            }
        }
        // The loading preview is removed from the layout and the recycler view is shown in its
        // place.
        fragment.requireView().findViewById<View>(R.id.nested_scroll_view_preview_analysis_list).visibility = View.GONE
        (fragment.view?.findViewById<View>(R.id.recycler_view_people_activities) as RecyclerView?)?.visibility = View.VISIBLE
        fragment.isFirstTabWidthExpanded = false
        // style the first tab's text only once
        if (!fragment.isDataLoading) {
            // Setting the flag before styling means only the first initial load that reaches this
            // point applies bold italic to the first tab's name.
            fragment.isDataLoading = true
            (fragment.requireView().findViewById<View>(R.id.tab_layout_users_posts) as TabLayout).getTabAt(0)?.customView?.findViewById<TextView>(R.id.text_view_tab_name)?.let { Utilities.updateTabTextStyle(it, "bold_italic") }
        }
    }

}
