package com.app.followco

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Every layout inflates with the app theme under the app, and the screens' layouts hold the views
 * that the code looks up, of the types it casts them to.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    /**
     * Layouts that refer to theme attributes only resolve them against a themed context; the bare
     * application would not carry R.style.AppTheme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun layoutsInflateWithTheViewsTheCodeLooksUp() {
        // Layout (by the number the code uses where it uses one), a view id and the type it is cast to.
        val cases = listOf(
            Triple(2131558428, R.id.edittext_feedback, EditText::class.java),
            Triple(2131558446, R.id.recycler_view_super_follow_users, RecyclerView::class.java),
            Triple(2131558538, R.id.content_view, LinearLayout::class.java),
            Triple(2131558537, R.id.ad_container, RelativeLayout::class.java),
            Triple(2131558555, R.id.root_view, ConstraintLayout::class.java),
            Triple(2131558556, R.id.text_view_reason, TextView::class.java),
            Triple(2131558558, R.id.container_likers_count, CardView::class.java),
            Triple(2131558559, R.id.textview_tag, TextView::class.java),
            Triple(R.layout.activity_generic_web_view, R.id.generic_web_view, WebView::class.java),
            Triple(R.layout.activity_recycler_view, R.id.search_constraintlayout, ConstraintLayout::class.java),
            Triple(R.layout.activity_settings, R.id.constraint_layout_logout, ConstraintLayout::class.java),
            Triple(R.layout.activity_special_offer_data_summary, R.id.text_view_total_count, AppCompatTextView::class.java),
            Triple(R.layout.activity_story_viewers_analysis, R.id.button_back, ImageButton::class.java),
            Triple(R.layout.activity_user_list, R.id.progress_view, LinearLayout::class.java),
            Triple(R.layout.activity_user_search, R.id.empty_view, FrameLayout::class.java),
            Triple(R.layout.activity_welcome, R.id.button_log_in_with_instagram, Button::class.java),
            Triple(R.layout.custom_layout_tab, R.id.image_view_tab_icon, ImageView::class.java),
            Triple(R.layout.exo_player_control_view, R.id.exo_fullscreen_button, FrameLayout::class.java),
            Triple(R.layout.follow_log_card, R.id.profile_picture_container, ConstraintLayout::class.java),
            Triple(R.layout.fragment_tab_user_profile, R.id.app_bar_layout_profile, AppBarLayout::class.java),
            Triple(R.layout.fragment_tab_user_profile, R.id.button_settings, AppCompatImageButton::class.java),
            Triple(R.layout.item_user_stories, R.id.textiview_name, TextView::class.java),
            Triple(R.layout.list_item_progress, View.NO_ID, FrameLayout::class.java),
            Triple(R.layout.list_item_rating_user_blur, R.id.blur_imageview, ImageView::class.java),
            Triple(R.layout.list_item_story_viewer, R.id.story_thumbnail_imageview, ImageView::class.java),
            Triple(R.layout.list_item_story_viewer_header, R.id.textview_tag, TextView::class.java),
            Triple(R.layout.list_item_rating_user, R.id.content_view, LinearLayout::class.java),
            Triple(R.layout.row_super_follow_select_user, R.id.image_view_selected_tick, ImageView::class.java),
            Triple(R.layout.swipe_refresh_footer, R.id.textViewEndRefresh, TextView::class.java),
            Triple(R.layout.tab_icon, R.id.tab_notification, ImageView::class.java),
            Triple(R.layout.activity_splash, View.NO_ID, FrameLayout::class.java),
        )
        val inflater = LayoutInflater.from(context)
        // The path is relative to the working directory, so the run must start in the module
        // directory. listFiles() gives null when the directory is absent, and !! then fails the
        // test instead of letting it pass with nothing checked.
        for (file in File("src/main/res/layout").listFiles()!!) {
            val name = file.name.removeSuffix(".xml")
            // getIdentifier gives 0 for a name with no packaged resource, and inflating 0 throws,
            // so every file in the folder must inflate. Passing a parent with attachToRoot false
            // only supplies layout params.
            inflater.inflate(context.resources.getIdentifier(name, "layout", context.packageName), FrameLayout(context), false)
        }
        for ((layout, id, type) in cases) {
            val root = inflater.inflate(layout, FrameLayout(context), false)
            // View.NO_ID checks the root itself. findViewById gives null for an id the layout
            // lacks, and isInstance(null) is false, so a missing view fails as a wrong type does.
            val view = if (id == View.NO_ID) root else root.findViewById<View>(id)
            val name = context.resources.getResourceEntryName(layout)
            // The message names the layout and the view by entry name, so a failure shows which
            // case broke.
            assertTrue("$name: ${if (id == View.NO_ID) "root" else context.resources.getResourceEntryName(id)}",
                type.isInstance(view))
        }
        // The pager dots are drawn from bitmaps of the drawables' own size (InfiniteCirclePageIndicator).
        assertTrue(context.getDrawable(2131231079)!!.intrinsicWidth > 0)
        // A name that the code uses for another drawable's art resolves to it.
        assertTrue(context.getDrawable(R.drawable.ic_fullscreen_skrink)!!.intrinsicWidth > 0)
        // A named string that the code also reads by number is one resource.
        assertEquals(context.getString(R.string.error_generic), context.getString(2131755167))
        // No parent is needed here: only the tab count of the inflated layout is read, before any
        // code adds or removes tabs.
        val tabs = inflater.inflate(R.layout.fragment_tab_user_profile, null).findViewById<TabLayout>(R.id.tab_layout_users_posts)!!
        assertEquals(2, tabs.tabCount)
    }
}
