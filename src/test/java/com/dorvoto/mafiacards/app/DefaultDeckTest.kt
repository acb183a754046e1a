/*
 * Checks the default deck screen on a tall screen, so that every tile is laid out at once. The
 * first test covers the picker's range and start value, the tile labels for 6 and 8 players, the
 * role dialog, and what Confirm stores and opens. The second changes the tiles so that old views
 * go to the recycled pool, recreates the activity, and checks that every tile's context is the new
 * activity.
 */
package com.dorvoto.mafiacards.app

import android.content.DialogInterface
import android.os.Looper
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.GameSteps.cards
import com.dorvoto.mafiacards.app.GameSteps.clickDialog
import com.dorvoto.mafiacards.app.GameSteps.dialogTitle
import com.dorvoto.mafiacards.app.GameSteps.storedDeck
import com.dorvoto.mafiacards.app.GameSteps.tap
import com.dorvoto.mafiacards.app.GameSteps.turnTo
import com.dorvoto.mafiacards.app.TestApp.current
import com.dorvoto.mafiacards.app.fragments.NamesFragment
import com.dorvoto.mafiacards.app.views.CardView
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class DefaultDeckTest {

    @After
    fun tearDown() = TestApp.closeDatabase()

    /** Picker at 6, one tile per role in role order, a tile shows its card, Confirm stores and opens Names. */
    @Test
    fun defaultDeckForTheChosenCount() {
        val activity = TestApp.launch()
        activity.tap(R.id.defaultDecksButton)
        val picker = activity.findViewById<NumberPicker>(R.id.playerCountPicker)
        val grid = activity.findViewById<RecyclerView>(R.id.cardsRecyclerView)
        // Each tile is rendered as its role name plus its count text, for example Civilian 2, in
        // child order.
        fun tiles() = (0 until grid.childCount).map { grid.getChildAt(it) }.map {
            it.findViewById<CardView>(R.id.cardView).roleName + " " + it.findViewById<TextView>(R.id.cardCountTextView).text
        }
        assertEquals(listOf(3, 28, 6), listOf(picker.minValue, picker.maxValue, picker.value))
        TestApp.waitUntil { grid.childCount == 4 }
        // For 6 players, evil is 6/3 = 2 and the count is under 7, so there is no don. The
        // detective comes from 4 players and the doctor from 6, and civilians take the remaining
        // 2.
        assertEquals(listOf("Civilian 2", "Detective 1", "Mafia 2", "Doctor 1"), tiles())

        grid.cards()[2].findViewById<android.view.View>(R.id.card_view_front).performClick()
        TestApp.idle()
        assertEquals("Mafia", dialogTitle())
        clickDialog(DialogInterface.BUTTON_POSITIVE)

        picker.turnTo(8)
        TestApp.waitUntil { grid.childCount == 5 }
        // For 8 players, evil is 8/3 = 2, and one of them is the don since 8 is at least 7. That
        // gives 8 - 4 = 4 civilians.
        assertEquals(listOf("Civilian 4", "Detective 1", "Don 1", "Mafia 1", "Doctor 1"), tiles())

        activity.tap(R.id.confirmButton)
        // Confirm stores the chosen count under last_player_count.
        assertEquals(8, Prefs.getInt("last_player_count", 0))
        assertTrue(activity.current() is NamesFragment)
        val names = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(8, names.adapter!!.itemCount)
        val deck = storedDeck(2).cardIds
        // The same 8 keys are stored as deck 2. The list is sorted because the order is not under
        // test.
        assertEquals(listOf("civilian", "civilian", "civilian", "civilian", "detective", "doctor", "don_mafia", "mafia"), deck.sorted())
    }

    /** The default deck across a configuration change: the recreated screen's tiles belong to the new activity. */
    @Test
    fun tilesOfTheRecreatedScreenUseTheNewActivity() {
        val controller = TestApp.start()
        controller.get().tap(R.id.defaultDecksButton)
        fun grid() = controller.get().findViewById<RecyclerView>(R.id.cardsRecyclerView)
        TestApp.waitUntil { grid().childCount == 4 }
        // Changed tiles go to the recycled view pool once their animations end.
        controller.get().findViewById<NumberPicker>(R.id.playerCountPicker).turnTo(8)
        TestApp.waitUntil { grid().childCount == 5 }
        // Advances the main looper by 2 seconds, so item animations end and the replaced tiles
        // reach the recycled pool before recreation.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

        controller.recreate()
        // A view kept from the old screen would still hold the old activity as its context, so
        // each tile's context is checked.
        TestApp.waitUntil { grid().childCount == 4 }
        (0 until 4).forEach { assertSame(controller.get(), grid().getChildAt(it).context) }
    }
}
