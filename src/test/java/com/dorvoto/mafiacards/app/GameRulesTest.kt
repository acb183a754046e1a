/*
 * Checks game rules without the UI. It covers the default deck for every player count from 3 to 28
 * in both game types. It also covers DeckSerializer round trips, including empty names and names
 * with commas or colons, and the role order comparator.
 */
package com.dorvoto.mafiacards.app

import app.db.CardCache
import app.db.CardSnapshot
import app.db.DeckSerializer
import app.db.GameType
import app.ui2.CardCountAdapter
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameRulesTest {

    @After
    fun tearDown() = TestApp.closeDatabase()

    /**
     * Each game's role keys, listed in the same order as the counts built in the first test.
     */
    private val roles = mapOf(
        GameType.Mafia to listOf("civilian", "detective", "don_mafia", "mafia", "doctor", "maniac", "immortal", "putana"),
        GameType.Werewolf to listOf("villager", "seer", "sorcerer", "werewolf", "doctor", "maniac", "immortal", "harlot")
    )

    /** A third (at least 1) evil, one of them the don from 7; detective 4, doctor 6, putana 9, maniac 11, immortal 13. */
    @Test
    fun defaultDeckForEveryCountOfBothGames() {
        for ((game, keys) in roles) {
            Prefs.putString("pref_theme", game.key)
            for (count in 3..28) {
                val deck = CardCache.getDefaultDeck(count)!!.cards.map { it.roleKey }
                fun from(n: Int) = if (count >= n) 1 else 0
                val evil = maxOf(1, count / 3)
                // For 12 players: evil is 4, so there is 1 don and 3 mafia. Detective, doctor,
                // maniac and putana get 1 each and immortal gets 0, so special sums to 8 and
                // civilians get 12 - 8 = 4.
                val special = listOf(from(4), from(7), evil - from(7), from(6), from(11), from(13), from(9))
                val expected = listOf(count - special.sum()) + special
                assertEquals("$game $count", count, deck.size)
                assertEquals("$game $count", expected, keys.map { key -> deck.count { it == key } })
            }
        }
    }

    @Test
    fun deckSerializerRoundTrips() {
        val serializer = DeckSerializer()
        for (names in listOf(listOf("Ann, Bob", "", "3:x", ",", "a:b,c"), listOf(""), listOf("", ""), emptyList()))
            assertEquals(names, serializer.toList(serializer.fromList(names)))
        // An empty list and a list holding one empty name must serialize differently, or the round
        // trip could not tell them apart.
        assertNotEquals(serializer.fromList(emptyList()), serializer.fromList(listOf("")))
        // Parsing an empty string yields an empty list.
        assertEquals(emptyList<String>(), serializer.toList(""))
    }

    @Test
    fun roleOrderPutsUnknownRolesLast() {
        val comparator = CardCountAdapter.RoleOrderComparator()
        fun card(key: String) = CardSnapshot(key, key, "", 0)
        // From reversed input, the known keys sort back into game order. The unknown key judge
        // ends up last whether it starts first or last.
        for (keys in roles.values) for (input in listOf(listOf("judge") + keys.reversed(), keys.reversed() + "judge")) {
            assertEquals(keys + "judge", input.map(::card).sortedWith(comparator).map { it.roleKey })
        }
        // mafia and werewolf compare equal because both sit fourth in their game's list.
        assertEquals(0, comparator.compare(card("mafia"), card("werewolf")))
    }
}
