/*
 * Shows one story viewer analysis, titled by the type code in the intent, and loads its data from
 * the IO dispatcher. onCreate reads the type, sets the title and back button, then launches
 * loadData. loadData asks DataManager for the reel media viewer analysis and stores it in
 * reelMediaViewerAnalysis. It then posts StoryViewersUpdater to the UI thread with a
 * session-expired flag.
 */
package com.app.followco.activity

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.app.followco.R
import com.app.followco.adapter.StoryViewersAnalysisAdapter
import app.bootstrap.DataManager
import app.api.model.InstagramResourceIdentifier
import app.api.model.PlainJsonResponse
import app.api.model.ViewerLists as ReelMediaViewerAnalysis
import app.ui.StoryViewersUpdater
import app.util.Utilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StoryViewersAnalysisActivity : BaseActivity() {

    var reelMediaViewerAnalysis: ReelMediaViewerAnalysis? = null
    var storyViewersAnalysisAdapter: StoryViewersAnalysisAdapter? = null
    /**
     * Null only when the intent has no extras. Bundle.getInt returns 0 for a missing key, so
     * extras without the key select the default title.
     */
    var analyticUIType: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below API 23 the status bar color is set to the gray background color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorGrayFbFragmentBackground)
        }
        setContentView(R.layout.activity_story_viewers_analysis)


        analyticUIType = intent?.extras?.getInt(analysisTypeExtraKey)
        if (analyticUIType != null) {
            // Codes outside 0 to 3 give an empty title.
            findViewById<TextView>(R.id.text_view_title).text = when (analyticUIType) {
                analysisTypeDefault -> {
                    getString(R.string.label_non_followers_analysis)
                }
                analysisTypeFirst -> {
                    getString(R.string.label_dormant_followers_analysis)
                }
                analysisTypeSecond -> {
                    getString(R.string.label_popularity_followers_analysis)
                }
                analysisTypeThird -> {
                    getString(R.string.label_creepers_followers_analysis)
                }
                else -> {
                    ""
                }
            }
        }
        else {
            Utilities.showToast(this, R.string.error_unknown_exception, Toast.LENGTH_SHORT)
            finish()
        }
        findViewById<ImageButton>(R.id.button_back).setOnClickListener {
            finish()
        }

        CoroutineScope(Dispatchers.IO).launch {
            loadData()
        }
    }

    private fun loadData() {
        DataManager.getInstance().fetch(listOf(InstagramResourceIdentifier.reelMediaViewerAnalysis)) {
            // The callback skips all updates once the activity is destroyed.
            if (!isDestroyed) {
                var session_expired = false
                // Each entry's first names the resource and its third holds the response. The flag
                // is overwritten per entry, so the last entry decides. A PlainJsonResponse, or any
                // other resource, counts as expired, and a response of another type leaves
                // reelMediaViewerAnalysis null.
                it.forEach {
                    when (it.first) {
                        InstagramResourceIdentifier.reelMediaViewerAnalysis -> {
                            reelMediaViewerAnalysis = it.third as? ReelMediaViewerAnalysis
                            session_expired = (it.third is PlainJsonResponse)
                        }
                        else -> {
                            session_expired = true
                        }
                    }
                }
                // Views are changed only through the updater posted to the UI thread, since the
                // fetch starts from the IO dispatcher.
                runOnUiThread(StoryViewersUpdater(this, session_expired))
            }
        }
    }

    companion object {

        /**
         * Intent extra key that carries one of the type codes below.
         */
        var analysisTypeExtraKey = "ANALYSIS_TYPE_POSITION"
        var analysisTypeDefault = 0
        var analysisTypeFirst = 1
        var analysisTypeSecond = 2
        var analysisTypeThird = 3

        // The analyses by what they list: 0 viewers not following back, 1 the least, 2 the most viewers, 3 viewers
        // not followed back (the titles of onCreate).
        fun nonFollowerAnalysisType() = analysisTypeDefault
        fun leastViewersAnalysisType() = analysisTypeFirst
        fun mostViewersAnalysisType() = analysisTypeSecond
        fun nonFollowedAnalysisType() = analysisTypeThird
    }
}
