package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored deck: the card ids in dealing order and the players' names.
 */
@Entity(tableName = "decks")
data class Deck(
    @PrimaryKey val id: Int,
    var cardIds: List<String> = listOf(),
    val players: List<String> = listOf()
) {
    fun shuffle() {
        cardIds = cardIds.shuffled()
    }
}
