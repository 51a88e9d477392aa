package app.fragments

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.model.InstagramDataModel
import app.api.model.InstagramResourceIdentifier
import app.api.model.JsonModel
import com.airbnb.lottie.LottieAnimationView
import com.app.followco.R

// The profile tab's engagement fetch (UserProfileTabFragment.fetchUserEngagementsData): the loading state shown
// while it runs, and its results handed on like the analysis fetch's.

/** Shows the loading placeholders in place of the list until the engagement results are in. */
class AnalysisRevealTask(private val fragment: UserProfileTabFragment) : Runnable {
    override fun run() {
        // The fragment's view is null before onCreateView and after onDestroyView, and nothing is
        // shown then.
        val view = fragment.view ?: return
        view.findViewById<RecyclerView>(R.id.recycler_view_people_activities).visibility = View.GONE
        view.findViewById<View>(R.id.nested_scroll_view_preview_analysis_list).visibility = View.VISIBLE
        val placeholders = view.findViewById<LinearLayout>(R.id.linear_layout_analysis_list)
        // Only children that are LottieAnimationView animate; other children are skipped.
        for (i in 0 until placeholders.childCount) (placeholders.getChildAt(i) as? LottieAnimationView)?.playAnimation()
    }
}

/** The engagement results by resource, handed to configureModels, which fills the sections. */
class ActivitiesResultHandler(private val fragment: UserProfileTabFragment) :
    (List<Triple<InstagramResourceIdentifier?, String?, InstagramDataModel>>) -> Unit {
    override fun invoke(results: List<Triple<InstagramResourceIdentifier?, String?, InstagramDataModel>>) {
        // A detached fragment gets no models.
        if (fragment.isDetached) return
        val models: HashMap<InstagramResourceIdentifier, JsonModel> = hashMapOf()
        // Results with no resource id are dropped, and for a repeated id the later model wins.
        for ((id, _, model) in results) if (id != null) models[id] = model
        fragment.configureModels(models)
    }
}
