package app.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class CardRepository private constructor(private val dao: CardDao) {

    // Writes run to the end even when the caller's scope is cancelled: screens save, then leave.

    suspend fun insert(card: Card) = withContext(NonCancellable + Dispatchers.IO) {
        dao.insertCard(card)
    }

    suspend fun delete(card: Card) = withContext(NonCancellable + Dispatchers.IO) {
        dao.deleteCard(card)
    }

    fun observe(id: String): LiveData<Card> = dao.observeCardById(id)

    /**
     * Blocks on the database; call it off the main thread.
     */
    fun findById(id: String): Card? = dao.findCardById(id)

    /**
     * The current game's built-in cards, then the stored cards.
     */
    fun observeAll(): LiveData<List<Describable>> =
        Transformations.map<List<Card>, List<Describable>>(dao.observeAllCards()) { stored ->
            CardCache.getCards() + stored
        }

    companion object {
        fun create(dao: CardDao) = CardRepository(dao)
    }
}
