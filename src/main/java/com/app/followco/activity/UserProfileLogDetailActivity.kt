/*
 * Shows one of three user lists for a profile (not-following, not-followed-by or most-liked),
 * picked by an integer extra, with a search box filter and a back button. onCreate reads the list
 * type, the user key and an optional availability status from the intent. When analysis is
 * available it runs loadData on an IO coroutine; otherwise it hides the progress bar and shows a
 * message for the reason. loadData posts the header through TitleUpdater, fetches one resource
 * through DataManager, stores the parsed model in the matching field and hands off to
 * ProfileLogLoadTask on the UI thread. SearchTextWatcher forwards typed text to the adapter's
 * filter.
 */
package com.app.followco.activity

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.followco.R
import com.app.followco.adapter.UserProfileLogDetailAdapter
import app.bootstrap.DataManager
import app.api.model.BasicJsonModel
import app.api.model.DetailedAnalysisSettings
import app.api.model.InstagramResourceIdentifier
import app.api.model.JsonModel
import app.api.model.PlainJsonResponse
import app.api.model.ResourceIdentifierGenerator
import app.ui.ProfileLogLoadTask
import app.api.model.LikersResponse as UsersMostLikedList
import app.api.model.UsersNotFollowedByOtherUserList
import app.api.model.UsersNotFollowingOtherUserList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserProfileLogDetailActivity : BaseActivity() {

    /**
     * These values are matched against the "ui_enum" extra in loadData and TitleUpdater; the
     * default of -1 used when the extra is absent matches none of them.
     */
    companion object {

        /**
         * UI types passed in the "ui_enum" extra.
         */
        var notFollowingUiType = 0
        var notFollowedByUiType = 1
        var mostLikedUiType = 2
    }

    /**
     * Nothing in this class assigns it; while it is null, typed search text is ignored.
     */
    var adapter: UserProfileLogDetailAdapter? = null

    private lateinit var userPk: String
    /**
     * One load fills at most one of these three fields, chosen by the runtime type of the fetched
     * model rather than by showUIEnum.
     */
    var topLikersOfUserList: UsersMostLikedList? = null
    var usersNotFollowingOtherUserList: UsersNotFollowingOtherUserList? = null
    var usersNotFollowedByOtherUserList: UsersNotFollowedByOtherUserList? = null
    private var detailedAnalysisUnavailableReason: DetailedAnalysisSettings.DetailedAnalysisUnavailableReason? =
        null

    /**
     * A single shared instance; it only takes effect once attached to a text field, which this
     * class does not do itself.
     */
    val searchTextWatcher = SearchTextWatcher()
    var showUIEnum: Int = -1

    inner class SearchTextWatcher : TextWatcher {

        /**
         * Each edit re-filters with the whole current text; a null Editable becomes the string
         * "null" through Kotlin's nullable toString.
         */
        override fun afterTextChanged(s: Editable?) {
            adapter?.let { it.filter.filter(s.toString()) }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Wrapping the header change in a Runnable lets loadData, running on an IO thread, post it to
     * the UI thread, where view access must happen.
     */
    class TitleUpdater(val showUIEnum: Int, val activity: UserProfileLogDetailActivity) : Runnable {

        override fun run() {

            // Any value outside the three types, such as -1, throws here before the title view is
            // touched.
            val stringID: Int = when (showUIEnum) {
                notFollowingUiType -> R.string.user_detailed_report_not_following_header
                notFollowedByUiType -> R.string.user_detailed_report_not_followed_by_header
                mostLikedUiType -> R.string.user_detailed_report_most_liked_header

                else -> throw NullPointerException()
            }

            val title = activity.findViewById<TextView>(R.id.text_view_title)
            title.text = activity.getString(stringID)
        }

    }


    /**
     * Called from an IO coroutine, so the title change is posted rather than applied directly. For
     * example, showUIEnum 2 posts the most-liked header and composes the usersMostLiked resource
     * id from userPk. userPk must already be set from the intent.
     */
    private fun loadData(showUIEnum: Int) {
        // Only one of the three branches assigns this, so showUIEnum must be one of the companion
        // values before the fetch below reads it.
        lateinit var resourceId: String
        when (showUIEnum) {
            notFollowingUiType -> {
                this.runOnUiThread(
                    TitleUpdater(
                        notFollowingUiType, this@UserProfileLogDetailActivity
                    )
                )
                resourceId = ResourceIdentifierGenerator.composeId(
                    InstagramResourceIdentifier.usersNotFollowingOtherUserBack, userPk
                )
            }

            notFollowedByUiType -> {
                this.runOnUiThread(
                    TitleUpdater(
                        notFollowedByUiType, this@UserProfileLogDetailActivity
                    )
                )
                resourceId = ResourceIdentifierGenerator.composeId(
                    InstagramResourceIdentifier.usersNotFollowedByOtherUserBack, userPk
                )
            }

            mostLikedUiType -> {
                this.runOnUiThread(
                    TitleUpdater(
                        mostLikedUiType, this@UserProfileLogDetailActivity
                    )
                )
                resourceId = ResourceIdentifierGenerator.composeId(
                    InstagramResourceIdentifier.usersMostLiked, userPk
                )
            }
        }


        // The handler returns early without touching state if the activity is already destroyed or
        // nothing came back. Each item's third component is cast to JsonModel; the first matching
        // branch wins, and a PlainJsonResponse or BasicJsonModel sets the failure flag while other
        // items are still stored. ProfileLogLoadTask then receives that flag on the UI thread.
        DataManager.remoteFetch(listOf(resourceId), completionHandler = { dataList ->

            if (isDestroyed || dataList.isEmpty()) return@remoteFetch

            var dataMappingFailed = false
            dataList.map { dataItem -> dataItem.third as JsonModel }.forEach { jsonModel ->
                when (jsonModel) {
                    is UsersMostLikedList -> topLikersOfUserList = jsonModel

                    is UsersNotFollowingOtherUserList -> usersNotFollowingOtherUserList = jsonModel

                    is UsersNotFollowedByOtherUserList -> usersNotFollowedByOtherUserList = jsonModel

                    is PlainJsonResponse, is BasicJsonModel -> dataMappingFailed = true
                }
            }

            runOnUiThread(
                ProfileLogLoadTask(
                    this@UserProfileLogDetailActivity, dataMappingFailed
                )
            )

        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Before Android M, the status bar is tinted with colorStatusBarLight; later versions keep
        // the theme's handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.window.decorView.systemUiVisibility =
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            this.window.statusBarColor =
                ContextCompat.getColor(this, R.color.colorStatusBarLight)
        }

        // The layout must provide every view id looked up in this class: the list, the back
        // button, the title, the progress bar and the empty view.
        setContentView(R.layout.activity_recycler_view)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_users)

        // Recycler View
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)


        // Back Button
        val backButton = findViewById<ImageButton>(R.id.button_back)
        backButton.setOnClickListener {
            this.finish()
        }


        // UI Enum
        intent?.extras?.let {
            // A missing key leaves the -1 default, which later makes the coroutine throw instead
            // of loading.
            showUIEnum = it.getInt("ui_enum", -1)
        }

        intent?.extras?.let {
            // The value is stored through toString, so any extra type works; for example, a Long
            // 123 becomes "123". If the key is absent, userPk stays uninitialized.
            if (it.containsKey("user_pk") && it.get("user_pk") != null) {
                userPk = it.get("user_pk")?.toString() ?: throw NullPointerException()
            }
        }


        // Detailed Analysis Availability Status
        if (intent?.extras != null && intent.hasExtra("availability_status_raw_value")) {
            // A null or empty raw value leaves the reason null, and a null reason is treated the
            // same as available below.
            val rawValueString = intent.extras!!.getString("availability_status_raw_value")
            if (!rawValueString.isNullOrEmpty()) {
                detailedAnalysisUnavailableReason =
                    DetailedAnalysisSettings.DetailedAnalysisUnavailableReason.fromRawValue(
                        rawValueString
                    )
            }
        }


        // Fetch Data
        if (detailedAnalysisUnavailableReason == null ||
            detailedAnalysisUnavailableReason == DetailedAnalysisSettings.DetailedAnalysisUnavailableReason.available
        ) {
            // The fetch and the title posting run on Dispatchers.IO; loadData only reaches the UI
            // through runOnUiThread.
            CoroutineScope(Dispatchers.IO).launch {

                when (showUIEnum) {

                    -1 -> throw UnsupportedOperationException("showUIEnum is $showUIEnum")

                    else -> {
                        loadData(showUIEnum)
                    }

                }
            }


        } else {
            // This branch only runs for a non-null reason other than available. Every other reason
            // maps to its own message string.
            val emptyViewText: String? = detailedAnalysisUnavailableReason?.let {
                when (detailedAnalysisUnavailableReason) {
                    null -> null
                    // Can't make it happen
                    DetailedAnalysisSettings.DetailedAnalysisUnavailableReason.available -> throw NotImplementedError()

                    DetailedAnalysisSettings.DetailedAnalysisUnavailableReason.bigProfile -> getString(
                        R.string.profile_access_error_large_account
                    )

                    DetailedAnalysisSettings.DetailedAnalysisUnavailableReason.privateProfile -> getString(
                        R.string.profile_access_error_private_account
                    )

                    DetailedAnalysisSettings.DetailedAnalysisUnavailableReason.blockedYou -> getString(
                        R.string.profile_access_error_was_blocked
                    )

                    DetailedAnalysisSettings.DetailedAnalysisUnavailableReason.blockedByYou -> getString(
                        R.string.profile_access_error_blocked
                    )

                    DetailedAnalysisSettings.DetailedAnalysisUnavailableReason.deactivated -> getString(
                        R.string.profile_access_error_deactivated_account
                    )

                }
            }

            // No fetch is started on this path, so the spinner is hidden here, and the empty view
            // shows the message in place of the list.
            val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
            progressBar.visibility = View.GONE

            val emptyViewTextView = findViewById<TextView>(R.id.empty_view_textview)
            emptyViewTextView.text = emptyViewText

            val emptyView = findViewById<LinearLayout>(R.id.empty_view)
            emptyView.visibility = View.VISIBLE

        }


    }

}
