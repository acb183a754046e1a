package com.dorvoto.mafiacards.app

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.GameSteps.tap
import com.dorvoto.mafiacards.app.activity.MainActivity
import com.dorvoto.mafiacards.app.data.AppDatabase
import com.dorvoto.mafiacards.app.views.CardView
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Base of the screen tests, with their steps: toolbar menu, dialogs, grid items, stored rows. */
abstract class ScreenKit {

    fun MainActivity.menuItem(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)!!

    /** Selects a toolbar menu item as a tap does: through the activity to the shown fragment. */
    fun MainActivity.menu(id: Int) {
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        TestApp.idle()
    }

    val MainActivity.grid get() = findViewById<RecyclerView>(R.id.cardsRecyclerView)

    /** Main screen -> Custom deck, until the grid shows the given number of cards. */
    fun MainActivity.openDeck(cards: Int) {
        tap(R.id.deckButton)
        TestApp.waitUntil { grid.adapter!!.itemCount == cards }
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The item view at a position, scrolled into the laid-out part of the list first. */
    fun RecyclerView.item(position: Int): View {
        scrollToPosition(position)
        TestApp.idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun RecyclerView.card(position: Int) = item(position).findViewById<CardView>(R.id.cardView)!!

    private val db get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())

    fun rows(sql: String, vararg args: Any): List<List<String?>> =
        db.openHelper.readableDatabase.query(sql, args).use { c ->
            List(c.count) { c.moveToPosition(it); List(c.columnCount) { i -> c.getString(i) } }
        }

    fun exec(sql: String, vararg args: Any) = db.openHelper.writableDatabase.execSQL(sql, args)
}
