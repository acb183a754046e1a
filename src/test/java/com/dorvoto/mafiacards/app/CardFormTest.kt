/*
 * Exercises the add card and edit card forms on top of the custom deck screen, with one own card
 * stored before launch. The view getters look their views up again on every read, so they always
 * see the form that is current. pickImage drives the image picker dialog and returns which tiles
 * were outlined. openOwnCard goes from a grid tile through its card dialog to the edit form. The
 * assertions cover when Save is visible, what the stored row holds, and what the deck grid and
 * rules list show afterwards.
 */
package com.dorvoto.mafiacards.app

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.Card
import app.db.Describable
import com.dorvoto.mafiacards.app.GameSteps.clickDialog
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
import org.robolectric.Shadows.shadowOf

/** The add card and edit card forms, reached from the custom deck screen. */
@RunWith(RobolectricTestRunner::class)
class CardFormTest : ScreenKit() {
    @After fun tearDown() = TestApp.closeDatabase()

    private lateinit var activity: MainActivity
    private val title get() = activity.findViewById<TextView>(R.id.cardTitleEditText)
    private val description get() = activity.findViewById<TextView>(R.id.cardDescriptionEditText)
    private val saveShown get() = activity.menuItem(R.id.save_btn).isVisible
    /**
     * Reads the resource id that Robolectric recorded when the image drawable was created, so
     * images are compared by resource id.
     */
    private val image get() = shadowOf(activity.findViewById<ImageView>(R.id.image).drawable).createdFromResId

    /** Opens the image picker, taps the image at a position, closes it with a button; the outlined images. */
    private fun pickImage(position: Int, button: Int = BUTTON_POSITIVE): List<Boolean> {
        activity.tap(R.id.editImage)
        val picker = dialog()
        val images = picker.findViewById<RecyclerView>(R.id.recyclerView)!!
        images.item(position).performClick(); TestApp.idle()
        // Read before the dialog closes. There is one Boolean per adapter position, true when that
        // tile's front view has a background, meaning it is outlined.
        val marked = List(images.adapter!!.itemCount) { images.item(it).findViewById<View>(R.id.front_view).background != null }
        clickDialog(button)
        return marked
    }

    private fun openOwnCard(position: Int, title: String) {
        activity.grid.card(position).performClick(); TestApp.idle()
        clickDialog(BUTTON_POSITIVE)
        assertTrue(activity.current() is EditCardFragment)
        // The edit form fills its fields asynchronously, so the test waits for the expected title
        // before it reads description or image.
        TestApp.waitUntil { this.title.text.toString() == title }
    }

    @Test
    fun addCardStoresANewCardShownInDeckAndRules() {
        store(Card("own-1", "Judge", "Settles disputes", "seer"))
        activity = TestApp.launch()
        activity.openDeck(9)
        activity.menu(R.id.add_card)
        assertTrue(activity.current() is AddCardFragment)
        assertFalse(saveShown)
        // A title made only of spaces counts as blank, so Save stays hidden.
        title.text = "   "
        assertFalse(saveShown)
        title.text = "Hunter"
        assertTrue(saveShown)

        // 13 role images then "question", the chosen one outlined; Cancel keeps the old image.
        assertEquals(R.drawable.card_question, image)
        // Of the 14 tiles, only position 9 is outlined after the tap. Cancel then leaves the
        // question image in place.
        assertEquals(List(14) { it == 9 }, pickImage(9, BUTTON_NEGATIVE))
        assertEquals(R.drawable.card_question, image)
        pickImage(9)
        assertEquals(R.drawable.card_seer, image)

        description.text = "Hunts at night"
        activity.menu(R.id.save_btn)
        assertTrue(activity.current() is CreateDeckFragment)
        // The grid grows to 10 entries and the new card sits last, at index 9.
        TestApp.waitUntil { activity.grid.adapter!!.itemCount == 10 }
        assertEquals("Hunter", activity.grid.card(9).roleName)
        val stored = rows("SELECT id, info, imageId FROM cards WHERE name = ?", "Hunter").single()
        assertEquals(listOf("Hunts at night", "seer"), stored.drop(1))
        // The added card gets its own new id, so it differs from the existing own card's id.
        assertNotEquals("own-1", stored[0])

        activity.onBackPressed(); TestApp.idle()
        activity.tap(R.id.rulesButton)
        val rules = activity.findViewById<ListView>(R.id.game_type_listview)
        // The rules list loads asynchronously and also ends with the new card as its tenth entry.
        TestApp.waitUntil { rules.adapter?.count == 10 }
        assertEquals("Hunter", (rules.adapter.getItem(9) as Describable).title)
    }

    @Test
    fun editCardSavesOnlyChangesToTheSameCardAndDeletes() {
        store(Card("own-1", "Judge", "Settles disputes", "seer"))
        activity = TestApp.launch()
        activity.openDeck(9)
        openOwnCard(8, "Judge")
        assertEquals("Settles disputes", description.text.toString())
        assertEquals(R.drawable.card_seer, image)

        // canSave: a non-blank title and a change in title, description or image.
        assertFalse(saveShown)
        title.text = "Judge II"; assertTrue(saveShown)
        title.text = "Judge"; assertFalse(saveShown)
        description.text = "Rules"; assertTrue(saveShown)
        description.text = "Settles disputes"; assertFalse(saveShown)
        // Image 0 counts as a change. Picking 9 restores the stored seer image, so Save hides
        // again.
        pickImage(0); assertTrue(saveShown)
        pickImage(9); assertFalse(saveShown)
        // A changed description does not show Save while the title is blank.
        description.text = "Rules"; title.text = " "; assertFalse(saveShown)

        title.text = "Judge II"
        activity.menu(R.id.save_btn)
        assertTrue(activity.current() is CreateDeckFragment)
        // Saving updates the row in place: there is still one row with id own-1, now carrying the
        // new name.
        TestApp.waitUntil { rows("SELECT id, name FROM cards") == listOf(listOf("own-1", "Judge II")) }
        TestApp.waitUntil { activity.grid.card(8).roleName == "Judge II" }

        openOwnCard(8, "Judge II")
        activity.menu(R.id.deleteButton)
        assertTrue(activity.current() is EditCardFragment)
        // The confirmation appears over the edit screen, which only goes away after OK.
        assertEquals("Delete the card \"Judge II\"?", dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        clickDialog(BUTTON_POSITIVE)
        assertTrue(activity.current() is CreateDeckFragment)
        TestApp.waitUntil { activity.grid.adapter!!.itemCount == 8 }
        // Deleting the only own card empties the cards table, and the grid drops back to 8 tiles.
        assertTrue(rows("SELECT id FROM cards").isEmpty())
    }
}
