/*
 * Drives the custom deck screen with one own card stored. It covers the plus and minus buttons on
 * grid tiles, the count label, the clear menu item, saving into the Names screen, and coming back
 * in. tap and count address views inside a grid item by its position. deck2 reads the cardIds
 * column of deck row 2, which saving writes in the form DeckSerializer reads back. The second test
 * checks that saving with no cards shows an error and writes nothing.
 */
package com.dorvoto.mafiacards.app

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.Card
import app.db.DeckSerializer
import com.dorvoto.mafiacards.app.GameSteps.clickDialog
import com.dorvoto.mafiacards.app.GameSteps.dialogTitle
import com.dorvoto.mafiacards.app.GameSteps.shownDialog
import com.dorvoto.mafiacards.app.GameSteps.store
import com.dorvoto.mafiacards.app.GameSteps.tap
import com.dorvoto.mafiacards.app.TestApp.current
import com.dorvoto.mafiacards.app.activity.MainActivity
import com.dorvoto.mafiacards.app.fragments.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The custom deck screen. */
@RunWith(RobolectricTestRunner::class)
class CustomDeckTest : ScreenKit() {
    @After fun tearDown() = TestApp.closeDatabase()

    private lateinit var activity: MainActivity
    private val label get() = activity.findViewById<TextView>(R.id.cardCount).text.toString()
    private fun tap(position: Int, id: Int) = activity.grid.item(position).findViewById<View>(id).performClick()
    private fun count(position: Int) = activity.grid.item(position).findViewById<TextView>(R.id.cardCountTextView).text.toString()
    private fun deck2() = rows("SELECT cardIds FROM decks WHERE id = ?", 2)

    @Test
    fun buildsClearsSavesAndKeepsTheDeck() {
        store(Card("own-1", "Judge", "Settles disputes", "seer"))
        activity = TestApp.launch()
        activity.openDeck(9)
        assertEquals(listOf("Civilian", "Judge"), listOf(activity.grid.card(0).roleName, activity.grid.card(8).roleName))
        assertEquals("Cards in deck: 0", label)
        assertFalse(activity.menuItem(R.id.clear_deck).isVisible)

        // Tile 3 goes 1, then 0, then stays 0 on the second minus, since the count does not go
        // below zero. The total is 3: 2 on tile 0 plus 1 on tile 8.
        tap(0, R.id.plusButton); tap(0, R.id.plusButton); tap(3, R.id.plusButton); tap(3, R.id.minusButton)
        tap(3, R.id.minusButton); tap(8, R.id.plusButton)
        assertEquals("Cards in deck: 3", label)
        assertEquals(listOf("2", "0", "1"), listOf(count(0), count(3), count(8)))
        assertTrue(activity.menuItem(R.id.clear_deck).isVisible)

        activity.menu(R.id.clear_deck)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Cards in deck: 0", label)
        assertEquals("0", count(0))
        assertFalse(activity.menuItem(R.id.clear_deck).isVisible)

        tap(0, R.id.plusButton); tap(0, R.id.plusButton); tap(8, R.id.plusButton)
        activity.tap(R.id.saveDeck)
        val names = activity.current() as NamesFragment
        assertEquals(3, names.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The Names screen receives deck id 2, the same row deck2 reads.
        assertEquals(2, names.requireArguments().getInt("deckId"))
        TestApp.waitUntil { deck2().isNotEmpty() }
        // The list is sorted because the stored order is not under test. civilian is the built-in
        // key and own-1 is the own card's id.
        assertEquals(listOf("civilian", "civilian", "own-1"), DeckSerializer().toList(deck2()[0][0]).sorted())

        // Back to the main screen and in again: a new screen reads the counts from deck 3.
        activity.onBackPressed(); TestApp.idle()
        TestApp.waitUntil { label == "Cards in deck: 3" } // leaving saves what the screen shows
        activity.onBackPressed(); TestApp.idle()
        // A fresh screen must load the same counts from storage: 2 on tile 0 and 1 on tile 8.
        activity.openDeck(9)
        TestApp.waitUntil { label == "Cards in deck: 3" }
        assertEquals(listOf("2", "1"), listOf(count(0), count(8)))

        // Built-in roles open nothing; the user's own card shows, and OK opens Edit card.
        activity.grid.card(0).performClick(); TestApp.idle()
        // A built-in role shows no dialog at all.
        assertNull(shownDialog())
        activity.grid.card(8).performClick(); TestApp.idle()
        assertEquals("Judge", dialogTitle())
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // The own card's id travels to the edit screen as its cardId argument.
        assertEquals("own-1", (activity.current() as EditCardFragment).requireArguments().getString("cardId"))

        activity.onBackPressed(); TestApp.idle()
        activity.menu(R.id.add_card)
        // The exact class is compared, which an is check would not do, since an is check also
        // accepts subclasses.
        assertEquals(AddCardFragment::class.java, activity.current().javaClass)
    }

    @Test
    fun saveWithNoCardsShowsTheErrorAndStays() {
        activity = TestApp.launch()
        activity.openDeck(8)
        activity.tap(R.id.saveDeck)
        assertTrue(dialog().isShowing)
        assertEquals("Add some cards to the deck first", dialogTitle())
        assertTrue(activity.current() is CreateDeckFragment)
        // When nothing is written there is no result to wait for, so a short sleep gives any
        // background write time to show up before the empty check.
        Thread.sleep(200)
        assertTrue(deck2().isEmpty())
    }
}
