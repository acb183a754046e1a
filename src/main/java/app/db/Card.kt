package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.dorvoto.mafiacards.app.R

/**
 * A card the user made, stored in the cards table.
 */
@Entity(tableName = "cards")
data class Card(
    @PrimaryKey @ColumnInfo(name = "id") val cardId: String,
    val name: String,
    val info: String,
    val imageId: String
) : Describable {

    // Not stored; used by the card lists only
    @Ignore
    var roleId: String? = null

    @Ignore
    var slot: Int = 0

    @Ignore
    var flipped: Boolean = false

    override fun getId(): String = cardId

    override fun getTitle(): String = name

    override fun getDescription(): String = info

    override fun getRank(): Int = CardCache.imageResources()[imageId] ?: R.drawable.card_question
}
