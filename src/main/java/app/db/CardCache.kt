package app.db

import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.application.MafiaApp
import com.pixplicity.easyprefs.library.Prefs
import db.DefaultDeck

/**
 * The built-in role cards of both games, read once from the resources. load() may run on the IO
 * thread while the UI reads: loading is synchronized and the loaded map is published through a
 * volatile field.
 */
object CardCache {

    private class Role(val key: String, val title: Int, val description: Int, val image: Int)

    private val roles = listOf(
        Role("civilian", R.string.role_civilian, R.string.role_civilian_description, R.drawable.card_civilian),
        Role("detective", R.string.role_detective, R.string.role_detective_description, R.drawable.card_detective),
        Role("don_mafia", R.string.role_don_mafia, R.string.role_don_mafia_description, R.drawable.card_don_mafia),
        Role("mafia", R.string.role_mafia, R.string.role_mafia_description, R.drawable.card_mafia),
        Role("doctor", R.string.role_doctor, R.string.role_doctor_description, R.drawable.card_doctor),
        Role("maniac", R.string.role_maniac, R.string.role_maniac_description, R.drawable.card_maniac),
        Role("immortal", R.string.role_immortal, R.string.role_immortal_description, R.drawable.card_immortal),
        Role("putana", R.string.role_putana, R.string.role_putana_description, R.drawable.card_putana),
        Role("villager", R.string.role_villager, R.string.role_villager_description, R.drawable.card_villager),
        Role("seer", R.string.role_seer, R.string.role_seer_description, R.drawable.card_seer),
        Role("sorcerer", R.string.role_sorcerer, R.string.role_sorcerer_description, R.drawable.card_sorcerer),
        Role("werewolf", R.string.role_werewolf, R.string.role_werewolf_description, R.drawable.card_werewolf),
        Role("harlot", R.string.role_harlot, R.string.role_harlot_description, R.drawable.card_harlot)
    )

    // Role order of each game. The positions match: civilian, detective, don, mafia, doctor,
    // maniac, immortal, putana.
    private val gameRoles = mapOf(
        GameType.Mafia to listOf(
            "civilian", "detective", "don_mafia", "mafia", "doctor", "maniac", "immortal", "putana"
        ),
        GameType.Werewolf to listOf(
            "villager", "seer", "sorcerer", "werewolf", "doctor", "maniac", "immortal", "harlot"
        )
    )

    private val images: Map<String, Int> =
        roles.associate { it.key to it.image } + ("question" to R.drawable.card_question)

    @Volatile
    private var cards: Map<String, CardSnapshot>? = null

    fun getGameType(): GameType {
        val key = Prefs.getString("pref_theme", GameType.Mafia.key)
        return GameType.values().firstOrNull { it.key == key } ?: GameType.Mafia
    }

    fun findCard(id: String): CardSnapshot? = loaded()[id]

    fun imageResources(): Map<String, Int> = images

    fun getCards(): List<CardSnapshot> {
        val all = loaded()
        return gameRoles.getValue(getGameType()).map { all.getValue(it) }
    }

    /**
     * A third of the players (at least one) on the mafia side, one of them the don from 7
     * players; detective from 4, doctor from 6, putana from 9, maniac from 11, immortal from 13;
     * the rest civilians.
     */
    fun getDefaultDeck(count: Int): DefaultDeck? {
        if (count !in 3..28) return null
        val evil = maxOf(1, count / 3)
        val don = if (count >= 7) 1 else 0
        val counts = intArrayOf(
            0,
            if (count >= 4) 1 else 0,
            don,
            evil - don,
            if (count >= 6) 1 else 0,
            if (count >= 11) 1 else 0,
            if (count >= 13) 1 else 0,
            if (count >= 9) 1 else 0
        )
        counts[0] = count - counts.sum()
        val game = getCards()
        return DefaultDeck(game.indices.flatMap { i -> List(counts[i]) { game[i] } })
    }

    @Synchronized
    fun clearCache() {
        cards = null
    }

    fun load() {
        loaded()
    }

    private fun loaded(): Map<String, CardSnapshot> = cards ?: synchronized(this) {
        cards ?: read().also { cards = it }
    }

    private fun read(): Map<String, CardSnapshot> {
        val resources = MafiaApp.instance!!.resources
        return roles.associate {
            it.key to CardSnapshot(
                it.key,
                resources.getString(it.title),
                resources.getString(it.description),
                it.image
            )
        }
    }
}
