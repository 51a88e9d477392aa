package com.app.followco.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.model.InstagramResourceIdentifier
import com.app.followco.R
import com.app.followco.StartupChainTest.Companion.awaitChain
import com.app.followco.StartupChainTest.Companion.await
import com.app.followco.activity.Screens.open
import com.app.followco.activity.Screens.rows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserListScreenTest {
    @Before
    fun start() = Screens.signedIn()

    @After
    fun drain() = awaitChain()

    /** The list of a section, as its card on the profile tab opens it. */
    private fun list(identifier: InstagramResourceIdentifier): RecyclerView {
        // The extras carry the identifier's value and name, the way the card passes them.
        val intent = Intent().putExtra("identifier", identifier.value).putExtra("title", identifier.name)
        val activity = open(UserListActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.user_recycleview)
        // The adapter is set only once the section's data has loaded.
        await { list.adapter != null }
        return list
    }

    /**
     * mapNotNull skips rows that have no handle view.
     */
    private fun handles(list: RecyclerView) = list.rows().mapNotNull { it.findViewById<TextView>(R.id.textview_handle)?.text?.toString() }

    @Test
    fun aSectionCardOfTheProfileTabOpensTheSectionsList() {
        val main = open(MainActivity::class.java, Intent())
        val cards = main.findViewById<RecyclerView>(R.id.recycler_view_people_activities)
        val title = main.getString(R.string.usersNotFollowingSelfBack_title)
        await { (cards.adapter?.itemCount ?: 0) > 0 }
        // The card is found by its section title, since its position is not fixed here.
        cards.rows().first { it.findViewById<TextView>(R.id.text_view_section_name).text == title }.performClick()
        val activity = open(UserListActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = activity.findViewById<RecyclerView>(R.id.user_recycleview)
        await { list.adapter != null }
        // The handles are sorted because only who is listed is checked, not their order.
        assertEquals(listOf("carl.ott", "fay.cho"), handles(list).sorted())
    }

    @Test
    fun theMostLikersListShowsEachLikerWithTheirLikes() {
        val first = list(InstagramResourceIdentifier.likersMost).rows().first()
        assertEquals("alex.kim", first.findViewById<TextView>(R.id.textview_handle).text.toString())
        // alex.kim leads the list with 3 likes.
        assertEquals("3", first.findViewById<TextView>(R.id.textview_like_count).text.toString())
    }
}
