package mapping

import app.db.CardSnapshot

object DeckCardMapper {
    /**
     * The card ids of the snapshots, in the same order.
     */
    fun toCards(snapshots: List<CardSnapshot>): List<String> = snapshots.map { it.roleKey }
}
