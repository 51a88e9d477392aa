/*
 * Builds the ordered list of feature-page fragments for the subscription options screen. The list
 * is filled once, at construction. Each page is made from a title and description string pair read
 * from the activity. Two pages depend on activity flags: the second pair is left out in
 * anonymous-story promo mode, and the ninth pair is added last unless super follow is hidden.
 * SubscriptionPageListener3 maps page indexes back to analytics sources in this order, so adding,
 * removing or moving a page here changes that mapping.
 */
package app.ui

import androidx.fragment.app.Fragment
import app.fragments.SubscriptionFeaturesFragment
import com.app.followco.R
import com.app.followco.activity.SubscriptionNewOptionsActivity

/**
 * Feature page fragments shown on the subscription options screen.
 */
class SubscriptionFeatureList(activity: SubscriptionNewOptionsActivity) : ArrayList<Fragment>() {
    /**
     * Both flags are read only here, so changing them after construction does not change the list.
     * The list ends up with 8 to 10 pages.
     */
    init {
        var title: String = activity.getString(R.string.sub_feature_title1)
        var summary: String = activity.getString(R.string.sub_feature_desc1)
        add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))

        // With promo mode on, every later page moves down one index. SubscriptionPageListener3
        // adds that one back for each non-zero index.
        if (!activity.watchAnonymousStoryPromoModeEnabled) {
            title = activity.getString(R.string.sub_feature_title2)
            summary = activity.getString(R.string.sub_feature_desc2)
            add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))
        }

        title = activity.getString(R.string.sub_feature_title3)
        summary = activity.getString(R.string.sub_feature_desc3)
        add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))

        title = activity.getString(R.string.sub_feature_title4)
        summary = activity.getString(R.string.sub_feature_desc4)
        add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))

        title = activity.getString(R.string.sub_feature_title5)
        summary = activity.getString(R.string.sub_feature_desc5)
        add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))

        title = activity.getString(R.string.sub_feature_title6)
        summary = activity.getString(R.string.sub_feature_desc6)
        add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))

        title = activity.getString(R.string.sub_feature_title7)
        summary = activity.getString(R.string.sub_feature_desc7)
        add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))

        title = activity.getString(R.string.sub_feature_title8)
        summary = activity.getString(R.string.sub_feature_desc8)
        add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))

        // Pair 10 comes before pair 9. With nothing left out, index 8 is this page, which the page
        // listener maps to ENGAGEMENT.
        title = activity.getString(R.string.sub_feature_title10)
        summary = activity.getString(R.string.sub_feature_desc10)
        add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))

        // This page is last, so leaving it out shifts no other index. When shown, it sits at index
        // 9, which maps to SUPER_FOLLOW.
        if (!activity.hideSuperFollow) {
            title = activity.getString(R.string.sub_feature_title9)
            summary = activity.getString(R.string.sub_feature_desc9)
            add(SubscriptionFeaturesFragment.newInstance(activity, title, summary))
        }
    }
}
