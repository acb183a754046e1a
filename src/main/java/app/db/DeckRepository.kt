package app.db

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class DeckRepository private constructor(private val dao: DeckDao) {

    // Writes run to the end even when the caller's scope is cancelled: screens save, then leave.

    suspend fun save(deck: Deck) = withContext(NonCancellable + Dispatchers.IO) {
        dao.insertDeck(deck)
    }

    fun observe(id: Int): LiveData<Deck?> = dao.observeDeck(id)

    companion object {
        fun create(dao: DeckDao) = DeckRepository(dao)
    }
}
