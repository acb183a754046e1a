/*
 * Launches MainActivity through TestApp and checks the main screen. On a normal start, the test
 * checks both titles, the hidden previous-game button and the Settings menu entry. On a first
 * start, it picks Werewolf in the game-type dialog. It then expects the choice stored, the
 * activity recreated in that theme and the dialog not shown again.
 */
package com.dorvoto.mafiacards.app

import android.content.DialogInterface
import android.util.TypedValue
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui2.GameTypeAdapter
import com.dorvoto.mafiacards.app.GameSteps.clickDialog
import com.dorvoto.mafiacards.app.GameSteps.shownDialog
import com.dorvoto.mafiacards.app.TestApp.current
import com.dorvoto.mafiacards.app.activity.MainActivity
import com.dorvoto.mafiacards.app.fragments.SettingsFragment
import com.dorvoto.mafiacards.app.views.CardView
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @After
    fun tearDown() = TestApp.closeDatabase()

    /**
     * Returns the toolbar title and the game title as one list, so a single assert covers both.
     */
    private fun MainActivity.titles() =
        listOf(findViewById<Toolbar>(R.id.toolbar).title.toString(), findViewById<TextView>(R.id.gameTitle).text.toString())

    /** Title after the game type, no "previous game" without deck 4, menu Settings opens settings. */
    @Test
    fun mainScreenShowsGameAndOpensSettings() {
        // launch stores is_first_start as false before setup, which is why no dialog is expected.
        val activity = TestApp.launch()
        assertEquals(listOf("Mafia", "Mafia"), activity.titles())
        assertNull(shownDialog())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.prevGame).visibility)

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.settings, 0)
        // The menu action only posts the navigation; idling lets it finish before current() reads
        // the navigation host.
        TestApp.idle()
        assertTrue(activity.current() is SettingsFragment)
    }

    /** The game-type dialog of the first start; Werewolf + OK stores it and recreates in that theme, once. */
    @Test
    fun firstStartChoosesTheGame() {
        // firstStart = true leaves the flag unset, so the game-type dialog shows. The controller
        // is kept because its get() returns whichever activity replaces the first one.
        val controller = TestApp.start(firstStart = true)
        val first = controller.get()
        val list = shownDialog()!!.findViewById<ListView>(R.id.listview)
        val adapter = list.adapter as GameTypeAdapter
        assertEquals(2, adapter.count)
        // A null convertView makes each call build a new row, so rows read after the click show
        // the adapter's current selection.
        fun row(i: Int) = adapter.getView(i, null, list)
        val samples = row(1).let { r -> listOf(R.id.card1, R.id.card2, R.id.card3).map { r.findViewById<CardView>(it).roleName } }
        assertEquals(listOf("Villager", "Werewolf", "Seer"), samples)

        list.performItemClick(row(1), 1, 1)
        // After the click only row 1, the selected one, gets a background on its front view.
        assertNull(row(0).findViewById<View>(R.id.front_view).background)
        assertNotNull(row(1).findViewById<View>(R.id.front_view).background)
        clickDialog(DialogInterface.BUTTON_POSITIVE)

        assertEquals("werewolf", Prefs.getString("pref_theme", ""))
        assertFalse(Prefs.getBoolean("is_first_start", true))
        val activity = controller.get()
        // The theme change recreated the activity, so the controller now holds a new instance.
        assertNotSame(first, activity)
        assertEquals(listOf("Werewolf", "Werewolf"), activity.titles())
        // Resolves colorPrimary from the new activity's theme, which shows that the Werewolf theme
        // is the one applied.
        val primary = TypedValue().also { activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, it, true) }
        assertEquals(activity.getColor(R.color.werewolf_primary), primary.data)
        assertNull(shownDialog())
    }
}
