/*
 * Opens the names screen from a launched app, after seeding the last game's player list in Prefs.
 * It renames cards through the dialog, clears all names, and then deals. The test checks the names
 * are stored in Prefs in card order with blanks kept in place, saved with the deck, and that Take
 * cards is shown.
 */
package com.dorvoto.mafiacards.app

import android.content.DialogInterface
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.db.DeckSerializer
import com.dorvoto.mafiacards.app.GameSteps.cards
import com.dorvoto.mafiacards.app.GameSteps.clickDialog
import com.dorvoto.mafiacards.app.GameSteps.deal
import com.dorvoto.mafiacards.app.GameSteps.name
import com.dorvoto.mafiacards.app.GameSteps.num
import com.dorvoto.mafiacards.app.GameSteps.openNames
import com.dorvoto.mafiacards.app.GameSteps.shownDialog
import com.dorvoto.mafiacards.app.GameSteps.storedDeck
import com.dorvoto.mafiacards.app.TestApp.current
import com.dorvoto.mafiacards.app.fragments.TakeCardsFragment
import com.dorvoto.mafiacards.app.views.CardView
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class NamesTest {

    @After
    fun tearDown() = TestApp.closeDatabase()

    /**
     * The last game's names fill in (blanks dropped, padded to the count); a tap names a player on OK,
     * not on Cancel; Clear names blanks them; Deal stores the names, saves them with the deck, opens Take cards.
     */
    @Test
    fun namePlayersAndDeal() {
        val serializer = DeckSerializer()
        // The stored list holds two blank entries. The grid is expected to drop them, leaving Ann
        // and Bob in the first two slots and empty names in the rest.
        Prefs.putString("last_players", serializer.fromList(listOf("Ann", " ", "", "Bob")))
        val activity = TestApp.launch()
        activity.openNames()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The grid fills from data loaded off the main thread, so it is polled until all six cards
        // are present.
        TestApp.waitUntil { grid.childCount == 6 }
        fun cards() = grid.cards()
        assertEquals((1..6).map { "$it" }, cards().map { it.num() })
        assertEquals(listOf("Ann", "Bob", "", "", "", ""), cards().map { it.name() })
        assertTrue(cards().all { it.state == CardView.Side.BACKSIDE })

        fun rename(card: Int, name: String, button: Int) {
            cards()[card].performClick()
            TestApp.idle()
            // The name field is the first child of the dialog's custom frame. idle before this
            // lets the dialog show.
            val input = shownDialog()!!.findViewById<FrameLayout>(androidx.appcompat.R.id.custom).getChildAt(0) as EditText
            input.setText(name)
            clickDialog(button)
        }
        rename(2, "Cid", DialogInterface.BUTTON_POSITIVE)
        // Cancel discards "Zed", so card 0 keeps "Ann".
        rename(0, "Zed", DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("Ann", "Bob", "Cid"), cards().take(3).map { it.name() })

        (activity.current() as androidx.fragment.app.Fragment).onOptionsItemSelected(RoboMenuItem(R.id.clear_names))
        TestApp.idle()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(List(6) { "" }, cards().map { it.name() })
        rename(1, "Dan", DialogInterface.BUTTON_POSITIVE)

        activity.deal()
        // Slot positions are kept: only card 1 has a name, and the empty names stay in order.
        val names = listOf("", "Dan", "", "", "", "")
        assertEquals(names, serializer.toList(Prefs.getString("last_players", "")))
        assertEquals(names, storedDeck(2) { it.players.isNotEmpty() }.players)
        assertTrue(activity.current() is TakeCardsFragment)
    }
}
