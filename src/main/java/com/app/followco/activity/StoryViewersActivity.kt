package com.app.followco.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.InstagramResourceIdentifier
import app.api.model.ReelMediaViewerList
import app.api.model.ReelMediaViewers
import app.api.model.ResourceIdentifierGenerator
import app.bootstrap.DataManager
import app.ui.StoryViewersMediaCallback
import app.util.Utilities
import com.app.followco.R
import com.app.followco.adapter.UserStoryListAdapter
import com.app.followco.util.EditTextKeyImeChangeAware
import com.google.android.material.tabs.TabLayout

/**
 * The viewers of one own story (extra MEDIA_ID): a tab per viewer filter, the list of that filter, a search over
 * names and usernames. The lists come from the reelMediaViewers resource of the story.
 */
class StoryViewersActivity : BaseActivity() {

    /**
     * Tabs map to this enum by position, so its order must match the tab titles added in onCreate.
     */
    enum class ViewerFilter { all, notFollowingMe, newViewers, iDontFollow, mutualFollowerNonViewers }

    enum class Filter { notFollowingMe, all, followingMe, iDontFollow, mutualFollowerNonViewers }

    val viewerStates: MutableMap<String, ReelMediaViewers.State> = HashMap()
    val viewerLists: MutableMap<String, Map<ViewerFilter, ReelMediaViewerList>> = HashMap()
    var plainResponseReceived = false
    private var mediaId: String? = null
    private var selectedFilter = ViewerFilter.all
    private var adapter: UserStoryListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_viewers)
        // Without a media id there is nothing to load, so the screen closes.
        mediaId = intent.getStringExtra(MEDIA_ID) ?: return finish()
        val tabs = findViewById<TabLayout>(R.id.tab_layout_viewer_filters)
        listOf(
            R.string.viewer_filter_all, R.string.viewer_filter_not_following_me, R.string.viewer_filter_new_viewers,
            R.string.viewer_filter_i_dont_follow, R.string.viewer_filter_mutual_non_viewers
        ).forEach { tabs.addTab(tabs.newTab().setText(it)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 2 is newViewers, matching the third title in the list above.
                selectedFilter = ViewerFilter.values()[tab.position]
                updateViewersUi()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<RecyclerView>(R.id.recycler_view_story_viewers).layoutManager = LinearLayoutManager(this)
        findViewById<EditTextKeyImeChangeAware>(R.id.edit_text_search_user).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null text filters with an empty string, which shows every viewer.
                adapter?.filter?.filter(s?.toString() ?: "")
            }
        })
        findViewById<ImageButton>(R.id.button_clear_search).setOnClickListener(StoryViewersClickListener(0, this))
        loadViewers()
    }

    private fun loadViewers() {
        val id = mediaId ?: return
        DataManager.fetch(listOf(ResourceIdentifierGenerator.composeId(InstagramResourceIdentifier.reelMediaViewers, id)), StoryViewersMediaCallback(this))
    }

    /** Shows the selected filter's viewers of the story, filtered by the search text. */
    fun updateViewersUi() {
        // Lists are stored per media id. No entry means the answer is still missing.
        val lists = viewerLists[mediaId]
        if (lists == null) {
            // Shows the error only once a plain response has arrived. Before that, the load is
            // still pending and nothing is shown.
            if (plainResponseReceived) Utilities.showToast(this, R.string.error_generic, Toast.LENGTH_SHORT)
            return
        }
        // A filter with no list shows as empty, not as an error.
        val viewers = lists[selectedFilter]?.items ?: mutableListOf()
        // A new adapter is built on every tab change, so the current search text is applied again
        // below.
        adapter = UserStoryListAdapter(viewers.toMutableList())
        findViewById<RecyclerView>(R.id.recycler_view_story_viewers).adapter = adapter
        // The empty view follows the unfiltered list, not the search result.
        findViewById<TextView>(R.id.empty_view_textview).visibility = if (viewers.isEmpty()) View.VISIBLE else View.GONE
        adapter?.filter?.filter(findViewById<EditTextKeyImeChangeAware>(R.id.edit_text_search_user).text?.toString() ?: "")
    }

    fun onSearchCleared() {
        adapter?.filter?.filter("")
    }

    /** Loads the story's viewers again. */
    fun onActionButtonClicked() {
        loadViewers()
    }

    companion object {
        const val MEDIA_ID = "media_id"
    }
}
