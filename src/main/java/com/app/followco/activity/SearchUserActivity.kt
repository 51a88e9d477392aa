/*
 * Searches for users as text is typed into the search field and lists the results. Each edit
 * cancels the pending timer and schedules a new one, so a search starts only 300 ms after the last
 * change. search() then either clears the results or starts loadData() on an IO coroutine.
 * loadData() requests data keyed by the query and ignores any reply whose query no longer matches
 * the field. It then stores the user list and refreshes the adapter on the UI thread. searchText
 * and searchUserList are written off the main thread and read from the UI thread.
 */
package com.app.followco.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.app.followco.R
import com.app.followco.adapter.UserSearchListAdapter
import app.bootstrap.DataManager
import app.api.model.InstagramResourceIdentifier
import app.api.model.JsonModel
import app.api.model.ResourceIdentifierGenerator
import app.api.model.InstagramDataModel
import app.ui.SearchResultsUpdater
import app.api.model.UsersResponse as SearchUserList
import app.util.SpacingDecoration
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import text.DpUtil

class SearchUserActivity : BaseActivity() {



    /**
     * Latest result list; null means nothing is shown, and it is passed to the adapter on every
     * refresh.
     */
    var searchUserList: SearchUserList? = null
    /**
     * Text captured at the last edit; search() and loadData() read it when the timer fires.
     */
    private var searchText: String = ""
    private var timer: Timer? = null
    var adapter: UserSearchListAdapter? = null
    private val recycler_view_search: RecyclerView by lazy { findViewById(R.id.recycler_view_search) }
    private val edit_text_search_user: EditText by lazy { findViewById(R.id.edit_text_search_user) }
    private val progress_bar: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            searchText = s.toString()
            timer = Timer()
            // Debounce: the search runs only if no further change arrives within 300 ms
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // This runs on the Timer's own thread, which is why search() posts its view
                    // changes through runOnUiThread.
                    if (!isDestroyed)
                        search()
                }
            }, 300)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {


        }

        // For each edit this runs before afterTextChanged, so the previous timer is cancelled
        // before its replacement is scheduled. Typing "a" then "b" within 300 ms therefore
        // searches only once, for "ab".
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            timer?.cancel()

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS

            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        }

        setContentView(R.layout.activity_user_search)

        // Opens the keyboard on entry so typing can start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)


        recycler_view_search.addItemDecoration(SpacingDecoration(DpUtil.dpToPx(16)))
        recycler_view_search.layoutManager = LinearLayoutManager(this)
        adapter = UserSearchListAdapter(searchUserList, this)
        recycler_view_search.adapter = adapter

        edit_text_search_user.addTextChangedListener(searchTextWatcher)

        // A touch on the result list hides the keyboard and clears focus. Returning false still
        // lets the RecyclerView scroll.
        recycler_view_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (!this@SearchUserActivity.isDestroyed)
                    if (edit_text_search_user.hasFocus()) {

                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(edit_text_search_user.windowToken, 0)
                        edit_text_search_user.clearFocus()

                    }
                return false
            }

        })
    }

    /**
     * Clearing the adapter makes later callbacks, which use adapter?., skip the list update.
     */
    override fun onDestroy() {
        adapter = null
        super.onDestroy()
    }

    /**
     * Empty text clears the list and hides progress without a request. Any other text shows
     * progress and fetches on Dispatchers.IO.
     */
    private fun search() {
        if (!isDestroyed) {
            if (searchText.isNotEmpty()) {
                runOnUiThread {
                    if (!isDestroyed)
                        progress_bar.visibility = View.VISIBLE
                }
                CoroutineScope(Dispatchers.IO).launch {
                    loadData()
                }
            } else {
                searchUserList = null
                runOnUiThread {
                    if (!isDestroyed)
                        progress_bar.visibility = View.GONE
                    adapter?.users = searchUserList
                    adapter?.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Posts a SearchResultsUpdater built with this activity to the main thread.
     */
    fun showSearchResults() = runOnUiThread(SearchResultsUpdater(this))

    private fun loadData() {

        // The request key combines the profileSearch identifier with the current query text.
        val cacheUrl = ResourceIdentifierGenerator.composeId(
            InstagramResourceIdentifier.profileSearch,
            searchText
        )

        DataManager.remoteFetch(
            listOf(cacheUrl)
        ) { models: List<Triple<InstagramResourceIdentifier?, String?, InstagramDataModel>> ->
            val userSearchPkg = models
                .firstOrNull { it.first == InstagramResourceIdentifier.profileSearch }
            // The second element of the profileSearch entry is compared with the field's text, so
            // it holds the query the reply answers. Suppose a reply for "ab" arrives after the
            // text became "abc". It is dropped, and progress stays visible until the "abc" reply
            // arrives.
            if (!isDestroyed && models.isNotEmpty() && userSearchPkg != null) {

                // Drop results that belong to an outdated query
                if (edit_text_search_user != null && edit_text_search_user.text.toString() != (userSearchPkg.second)) {
                    return@remoteFetch
                }
                // If several models are SearchUserList, the last one wins.
                models.map { it.third }.forEach {
                    if (it is SearchUserList)
                        this.searchUserList = it
                }
                runOnUiThread {
                    if (!isDestroyed) {
                        progress_bar.visibility = View.GONE
                        adapter?.users = searchUserList
                        adapter?.notifyDataSetChanged()
                    }
                }

            }
        }



    }
}
