/*
 * Stores one user card, launches the app and opens the rules list. The test then checks each row's
 * title, description and image, first against the game's eight built-in roles in order, then
 * against the user card. Resource ids are looked up by name from each role key.
 */
package com.dorvoto.mafiacards.app

import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.db.Card
import com.dorvoto.mafiacards.app.GameSteps.app
import com.dorvoto.mafiacards.app.GameSteps.store
import com.dorvoto.mafiacards.app.GameSteps.tap
import com.dorvoto.mafiacards.app.GameSteps.title
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @After
    fun tearDown() = TestApp.closeDatabase()

    /** Every card of the current game, then the user's cards; a blank description shows "No description". */
    @Test
    fun rulesListEveryCard() {
        // The description is a single space, which is expected to show as "No description". The
        // card is stored before launch so that the list includes it.
        store(Card("u1", "Judge", " ", "doctor"))
        val activity = TestApp.launch()
        activity.tap(R.id.rulesButton)
        val list = activity.findViewById<ListView>(R.id.game_type_listview)
        // 9 rows means the 8 roles plus the one user card.
        TestApp.waitUntil { list.adapter?.count == 9 }

        val res = app.resources
        fun id(name: String, type: String) = res.getIdentifier(name, type, app.packageName)
        val roles = listOf("civilian", "detective", "don_mafia", "mafia", "doctor", "maniac", "immortal", "putana")
        val expected = roles.map { Triple(title(it), app.getString(id("role_${it}_description", "string")), id("card_$it", "drawable")) } +
                Triple("Judge", "No description", R.drawable.card_doctor)
        expected.forEachIndexed { i, (title, description, image) ->
            val row = list.adapter.getView(i, null, list)
            assertEquals(title, row.findViewById<TextView>(R.id.card_title).text.toString())
            assertEquals(description, row.findViewById<TextView>(R.id.game_description).text.toString())
            // Drawables are compared by constant state, because each load returns a new drawable
            // instance.
            assertEquals(app.getDrawable(image)!!.constantState, row.findViewById<ImageView>(R.id.card_image).drawable.constantState)
        }
    }
}
