/*
 * Builds the ordered list of feature pages for the subscription screen, each a
 * SubscriptionFeaturesFragment given a title and description string pair. Pages follow resource
 * numbers 1 to 8, then 10, then 9, so at the end the order differs from the numbering. Two pages
 * depend on activity flags, so the list holds 8 to 10 fragments; for example, with promo mode on
 * and super follow hidden, it has 8.
 */
package app.ui

import androidx.fragment.app.Fragment
import app.fragments.SubscriptionFeaturesFragment
import com.app.followco.R
import com.app.followco.activity.SubscriptionActivity

/**
 * Extending ArrayList means the pages are filled once at construction, so later changes to the
 * activity's flags do not change a list that was already built.
 */
class SubFeaturesList2(activity: SubscriptionActivity) : ArrayList<Fragment>() {
    init {

        add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title1), activity.getString(R.string.sub_feature_desc1)))
        // The second (anonymous story) page is included only when the promo mode is off.
        if (!activity.watchAnonymousStoryPromoModeEnabled) {
            add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title2), activity.getString(R.string.sub_feature_desc2)))
        }
        add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title3), activity.getString(R.string.sub_feature_desc3)))
        add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title4), activity.getString(R.string.sub_feature_desc4)))
        add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title5), activity.getString(R.string.sub_feature_desc5)))
        add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title6), activity.getString(R.string.sub_feature_desc6)))
        add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title7), activity.getString(R.string.sub_feature_desc7)))
        add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title8), activity.getString(R.string.sub_feature_desc8)))
        // Page 10 is placed before page 9, which is appended conditionally below.
        add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title10), activity.getString(R.string.sub_feature_desc10)))

        // The super follow page is added last, and only when super follow is not hidden.
        if (!activity.hideSuperFollow) {
            add(SubscriptionFeaturesFragment.newInstance(activity, activity.getString(R.string.sub_feature_title9), activity.getString(R.string.sub_feature_desc9)))
        }
    }
}
