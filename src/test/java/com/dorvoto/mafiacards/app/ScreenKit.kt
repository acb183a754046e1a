package com.dorvoto.mafiacards.app

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.db.Card
import com.dorvoto.mafiacards.app.activity.MainActivity
import com.dorvoto.mafiacards.app.data.AppDatabase
import com.dorvoto.mafiacards.app.views.CardView
import kotlin.concurrent.thread
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Base of the screen tests, with their steps: clicks, toolbar menu, dialogs, grid items, stored rows. */
abstract class ScreenKit {

    fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        TestApp.idle()
    }

    fun MainActivity.menuItem(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)!!

    /** Selects a toolbar menu item as a tap does: through the activity to the shown fragment. */
    fun MainActivity.menu(id: Int) {
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        TestApp.idle()
    }

    val MainActivity.grid get() = findViewById<RecyclerView>(R.id.cardsRecyclerView)

    /** Main screen -> Custom deck, until the grid shows the given number of cards. */
    fun MainActivity.openDeck(cards: Int) {
        click(R.id.deckButton)
        TestApp.waitUntil { grid.adapter!!.itemCount == cards }
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    fun AlertDialog.press(which: Int = DialogInterface.BUTTON_POSITIVE) {
        getButton(which).performClick()
        TestApp.idle()
    }

    /** The item view at a position, scrolled into the laid-out part of the list first. */
    fun RecyclerView.item(position: Int): View {
        scrollToPosition(position)
        TestApp.idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun RecyclerView.card(position: Int) = item(position).findViewById<CardView>(R.id.cardView)!!

    private val db get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())

    /** Room refuses its DAOs on the main thread. */
    fun store(card: Card) = thread { db.cardDao().insertCard(card) }.join()

    fun rows(sql: String, vararg args: Any): List<List<String?>> =
        db.openHelper.readableDatabase.query(sql, args).use { c ->
            List(c.count) { c.moveToPosition(it); List(c.columnCount) { i -> c.getString(i) } }
        }

    fun exec(sql: String, vararg args: Any) = db.openHelper.writableDatabase.execSQL(sql, args)
}
