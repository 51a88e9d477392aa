/*
 * Builds the ordered list of SubscriptionFeaturesFragment pages for the subscription offer screen,
 * one page per feature title and description string pair read from the activity's resources. Nine
 * pages are always added, in the order of features 1 to 8 and then 10. Feature 9 is appended last,
 * and only when watchAnonymousStoryPromoModeEnabled is false, giving nine or ten fragments. All
 * entries are added in init, so the list is complete as soon as the constructor returns.
 */
package app.ui

import androidx.fragment.app.Fragment
import app.fragments.SubscriptionFeaturesFragment
import com.app.followco.R
import com.app.followco.activity.SubscriptionSingleOfferActivity

/**
 * Extends ArrayList, so callers use the instance itself as the fragment list and can still add or
 * remove pages afterwards.
 */
class SubFeaturesList(activity: SubscriptionSingleOfferActivity) : ArrayList<Fragment>() {
    init {
        // Both variables are reassigned right before each newInstance call, so every fragment gets
        // its own pair.
        var title: String
        var description: String

        title = activity.getString(R.string.sub_feature_title1)
        description = activity.getString(R.string.sub_feature_desc1)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        title = activity.getString(R.string.sub_feature_title2)
        description = activity.getString(R.string.sub_feature_desc2)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        title = activity.getString(R.string.sub_feature_title3)
        description = activity.getString(R.string.sub_feature_desc3)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        title = activity.getString(R.string.sub_feature_title4)
        description = activity.getString(R.string.sub_feature_desc4)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        title = activity.getString(R.string.sub_feature_title5)
        description = activity.getString(R.string.sub_feature_desc5)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        title = activity.getString(R.string.sub_feature_title6)
        description = activity.getString(R.string.sub_feature_desc6)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        title = activity.getString(R.string.sub_feature_title7)
        description = activity.getString(R.string.sub_feature_desc7)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        title = activity.getString(R.string.sub_feature_title8)
        description = activity.getString(R.string.sub_feature_desc8)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        // Feature 10 is added before feature 9, so list positions do not follow the resource
        // numbering: position 8 holds feature 10.
        title = activity.getString(R.string.sub_feature_title10)
        description = activity.getString(R.string.sub_feature_desc10)
        add(
            SubscriptionFeaturesFragment.newInstance(
                activity,
                title,
                description
            )
        )
        // With the promo mode enabled, the feature 9 page is left out and the list ends at feature
        // 10 with nine entries.
        if (!activity.watchAnonymousStoryPromoModeEnabled) {
            title = activity.getString(R.string.sub_feature_title9)
            description = activity.getString(R.string.sub_feature_desc9)
            add(
                SubscriptionFeaturesFragment.newInstance(
                    activity,
                    title,
                    description
                )
            )
        }

    }
}
