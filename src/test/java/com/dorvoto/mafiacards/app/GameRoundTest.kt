/*
 * Plays a whole round through the UI: the default deck, the names screen, the deal, one card per
 * player in the pager, the closing dialog, and then the previous game screen. Each pager page is
 * located by the player number its card shows, since the pager holds several pages as children. A
 * page is used only once it has click listeners. Stored decks are read through storedDeck with a
 * condition, which waits for the write to land. The second test checks that leaving take cards
 * removes its fragments, and that dealing again builds fresh pages.
 */
package com.dorvoto.mafiacards.app

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.db.DeckSerializer
import app.support.AppHelper
import com.dorvoto.mafiacards.app.GameSteps.cards
import com.dorvoto.mafiacards.app.GameSteps.clickDialog
import com.dorvoto.mafiacards.app.GameSteps.deal
import com.dorvoto.mafiacards.app.GameSteps.dialogTitle
import com.dorvoto.mafiacards.app.GameSteps.name
import com.dorvoto.mafiacards.app.GameSteps.num
import com.dorvoto.mafiacards.app.GameSteps.openNames
import com.dorvoto.mafiacards.app.GameSteps.shownDialog
import com.dorvoto.mafiacards.app.GameSteps.storedDeck
import com.dorvoto.mafiacards.app.GameSteps.tap
import com.dorvoto.mafiacards.app.GameSteps.title
import com.dorvoto.mafiacards.app.TestApp.current
import com.dorvoto.mafiacards.app.fragments.MainFragment
import com.dorvoto.mafiacards.app.fragments.NamesFragment
import com.dorvoto.mafiacards.app.fragments.PrevGameFragment
import com.dorvoto.mafiacards.app.views.CardView
import com.dorvoto.mafiacards.app.views.CardView.Side.BACKSIDE
import com.dorvoto.mafiacards.app.views.CardView.Side.FRONT
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameRoundTest {

    @After
    fun tearDown() = TestApp.closeDatabase()

    /**
     * End to end: default deck of 3 (last count), names of the last game cut to 3, every
     * player takes a card, the final dialog counts the run and returns to the main screen, which now shows
     * "previous game"; that screen shows the round's cards with numbers and names.
     */
    @Test
    fun playRoundThenShowPreviousGame() {
        Prefs.putInt("last_player_count", 3)
        // Five saved names, one of them empty. With 3 players the expected names are Ann, Bob and
        // Cid, so the empty name is skipped before the list is cut to 3.
        Prefs.putString("last_players", DeckSerializer().fromList(listOf("Ann", "", "Bob", "Cid", "Dan")))
        val activity = TestApp.launch()
        activity.openNames()
        activity.deal()
        val names = listOf("Ann", "Bob", "Cid")
        // Waits until deck 2 has its players attached. Its cardIds give the role for each page in
        // turn: roles[i] belongs to player i.
        val roles = storedDeck(2) { it.players.isNotEmpty() }.also { assertEquals(names, it.players) }.cardIds

        val counter = activity.findViewById<TextView>(R.id.cardsInDeck)
        TestApp.waitUntil { counter.text.isNotEmpty() }
        assertEquals("3 cards in deck", counter.text.toString())
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        for (i in 0..2) {
            assertEquals(i, pager.currentItem)
            lateinit var page: View
            // Pages load asynchronously, so the test waits until the page numbered i + 1 exists
            // and accepts clicks.
            TestApp.waitUntil {
                page = (0 until pager.childCount).map { pager.getChildAt(it) }
                    .first { it.findViewById<CardView>(R.id.card).num() == "${i + 1}" }
                page.hasOnClickListeners()
            }
            val card = page.findViewById<CardView>(R.id.card)
            val help = page.findViewById<View>(R.id.help_text)
            // Each page starts face down, showing the player's name and no help text.
            assertEquals(listOf(BACKSIDE, names[i], View.GONE), listOf(card.state, card.name(), help.visibility))
            card.performClick()
            // A plain click on the back only shows the help text; a long click turns the card.
            assertEquals(View.VISIBLE, help.visibility)
            card.performLongClick()
            assertEquals(listOf(FRONT, title(roles[i]), View.GONE), listOf(card.state, card.roleName, help.visibility))
            card.performClick()
            TestApp.idle()
            // A click on the face opens the role dialog, and OK turns the card back.
            assertEquals(title(roles[i]), dialogTitle())
            clickDialog(DialogInterface.BUTTON_POSITIVE)
            assertEquals(BACKSIDE, card.state)
        }

        // Deck 4 keeps the round's cards and players in the same order as deck 2.
        val kept = storedDeck(4)
        assertEquals(listOf(roles, names), listOf(kept.cardIds, kept.players))
        // The run count stays 0 until the final dialog is confirmed, then becomes 1.
        assertEquals(0, AppHelper.getRunCount(activity))
        assertTrue(shownDialog() is android.app.AlertDialog)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, AppHelper.getRunCount(activity))
        assertTrue(activity.current() is MainFragment)
        // The previous game button appears asynchronously, so the test waits for it.
        TestApp.waitUntil { activity.findViewById<View>(R.id.prevGame).visibility == View.VISIBLE }

        activity.tap(R.id.prevGame)
        assertTrue(activity.current() is PrevGameFragment)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        TestApp.waitUntil { grid.childCount == 3 }
        val shown = grid.cards()
        assertEquals(listOf("1", "2", "3"), shown.map { it.num() })
        assertEquals(names, shown.map { it.name() })
        assertEquals(roles.map { title(it) }, shown.map { it.roleName })
        val card = shown[0]
        val side = card.state
        // A click flips the card, and a long click then brings it back to its starting side.
        card.performClick()
        assertTrue(side != card.state)
        card.performLongClick()
        assertEquals(side, card.state)
    }

    /** Leaving Take cards and coming back: its pages go with the screen, and the new one shows its own. */
    @Test
    fun pagesGoWithTheScreen() {
        val activity = TestApp.launch()
        activity.openNames()
        activity.deal()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        TestApp.waitUntil { pager.childCount > 0 }
        activity.onBackPressed()
        TestApp.idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.mafia_nav_fragment)!!
        // Only NamesFragment remains in the nav host, so take cards left along with its pages.
        assertEquals(listOf(NamesFragment::class.java), host.childFragmentManager.fragments.map { it.javaClass })

        activity.deal()
        val again = activity.findViewById<ViewPager>(R.id.pager)
        // Dealing again shows page 1 in the new screen's own pager.
        TestApp.waitUntil { (0 until again.childCount).any { again.getChildAt(it).findViewById<CardView>(R.id.card).num() == "1" } }
    }
}
