package app.db

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeckRepository private constructor(private val dao: DeckDao) {

    suspend fun save(deck: Deck) = withContext(Dispatchers.IO) {
        dao.insertDeck(deck)
    }

    fun observe(id: Int): LiveData<Deck> = dao.observeDeck(id)

    companion object {
        fun create(dao: DeckDao) = DeckRepository(dao)
    }
}
