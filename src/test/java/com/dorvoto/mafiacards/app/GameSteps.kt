package com.dorvoto.mafiacards.app

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.db.Card
import app.db.Deck
import com.dorvoto.mafiacards.app.activity.MainActivity
import com.dorvoto.mafiacards.app.data.AppDatabase
import com.dorvoto.mafiacards.app.views.CardView
import kotlin.concurrent.thread
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Steps through the game screens and reads of what they show, shared by the game tests. */
object GameSteps {
    val app: Context get() = RuntimeEnvironment.getApplication()

    fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        TestApp.idle()
    }

    /** Main screen, Default deck, Confirm: the Names screen for the picker's count. */
    fun MainActivity.openNames() {
        tap(R.id.defaultDecksButton)
        tap(R.id.confirmButton)
    }

    /** Deal on the Names screen, once its deck has loaded. */
    fun MainActivity.deal() {
        val deal = findViewById<Button>(R.id.dealButton)
        TestApp.waitUntil { deal.hasOnClickListeners() }
        tap(R.id.dealButton)
    }

    /** The stored deck with this id, once it meets the condition. */
    fun storedDeck(id: Int, condition: (Deck) -> Boolean = { true }): Deck {
        var deck: Deck? = null
        val live = AppDatabase.getDatabase(app).deckDao().observeDeck(id)
        val observer = Observer<Deck> { deck = it }
        live.observeForever(observer)
        TestApp.waitUntil { deck?.let(condition) == true }
        live.removeObserver(observer)
        return deck!!
    }

    /** Stores a card as the app does; Room refuses its DAOs on the main thread. */
    fun store(card: Card) = thread { AppDatabase.getDatabase(app).cardDao().insertCard(card) }.join()

    /** The latest dialog while it shows, else null. */
    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Clicks a button (DialogInterface.BUTTON_*) of the showing dialog. */
    fun clickDialog(which: Int) {
        when (val dialog = shownDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
            else -> throw AssertionError("no dialog shows")
        }
        TestApp.idle()
    }

    fun dialogTitle(): String =
        shownDialog()!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString()

    /** A user's turn of the wheel ends in setValueInternal(value, notify = true). */
    fun NumberPicker.turnTo(value: Int) {
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(this, value, true)
    }

    fun CardView.num() = findViewById<TextView>(R.id.card_view_player_num).text.toString()
    fun CardView.name() = findViewById<TextView>(R.id.card_view_player_name).text.toString()

    /** The cards a grid shows, in order. */
    fun RecyclerView.cards(): List<CardView> =
        (0 until childCount).map { getChildAt(it).findViewById<CardView>(R.id.cardView) }

    fun title(roleKey: String): String =
        app.getString(app.resources.getIdentifier("role_$roleKey", "string", app.packageName))
}
