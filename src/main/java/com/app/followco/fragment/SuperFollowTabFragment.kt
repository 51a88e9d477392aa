package com.app.followco.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.FollowEventItem
import app.api.model.FollowEventListResponse
import app.api.model.InstagramDataModel
import app.api.model.InstagramResourceIdentifier
import app.bootstrap.DataManager
import com.app.followco.R
import com.app.followco.activity.SuperFollowSelectUserActivity
import com.app.followco.adapter.SuperFollowLogAdapter

/**
 * The main screen's super follow tab: the log of what the super followed users did (an empty view while there is
 * none) and the button that opens the screen where they are chosen.
 */
class SuperFollowTabFragment : Fragment() {
    private var events: MutableList<FollowEventItem> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_super_follow, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler_view_super_follow_logs).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<View>(R.id.button_super_follow_list).setOnClickListener {
            startActivity(Intent(requireContext(), SuperFollowSelectUserActivity::class.java))
        }
        // Results with no identifier are skipped. modelUpdated takes care of moving to the UI
        // thread.
        DataManager.fetch(listOf(InstagramResourceIdentifier.superFollowEventList)) { results ->
            results.forEach { (id, param, model) -> if (id != null) modelUpdated(id, param, model) }
        }
    }

    /** Keeps the events out of the models an update brings; the others are not this tab's. */
    fun modelUpdated(resourceId: InstagramResourceIdentifier, param: String?, model: InstagramDataModel) {
        if (resourceId != InstagramResourceIdentifier.superFollowEventList) return
        // A model of another type keeps the last events and skips the refresh instead of clearing
        // the log.
        events = (model as? FollowEventListResponse)?.items ?: return
        // By the time this runs, the fragment may be detached or its view gone. The events are
        // still kept in that case.
        activity?.runOnUiThread { if (isAdded && view != null) refreshViews() }
    }

    fun refreshViews() {
        val root = view ?: return
        // Each refresh builds a new adapter over the current events rather than notifying the old
        // one.
        root.findViewById<RecyclerView>(R.id.recycler_view_super_follow_logs).adapter = SuperFollowLogAdapter(events)
        root.findViewById<View>(R.id.super_follow_empty_view).visibility = if (events.isEmpty()) View.VISIBLE else View.GONE
    }
}
