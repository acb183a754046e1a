/*
 * Lets deck screens resolve card ids to displayable items and save decks through the repositories.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.application.MafiaApp
import app.db.Card
import app.db.CardCache
import app.db.CardRepository
import app.db.Deck
import app.db.DeckRepository
import app.db.Describable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseDeckViewModel(
    protected val deckRepository: DeckRepository,
    private val cardRepository: CardRepository
) : ViewModel() {

    /**
     * Returns an empty LiveData at once and fills it later. Each id is looked up in CardCache,
     * then the repository, or replaced, so the list keeps the order and size of ids; empty ids
     * yield an empty list.
     */
    fun loadCardsByIds(ids: List<String>): LiveData<List<Describable>> {

        val data = MutableLiveData<List<Describable>>()

        GlobalScope.launch(Dispatchers.IO) {
            // Unknown ids are shown as a placeholder card
            val result = ids.map {
                CardCache.findCard(it) ?: (cardRepository.findById(it) ?: Card(
                    "",
                    MafiaApp.getString(R.string.delete),
                    "",
                    "question"
                ))
            }
            // LiveData.value may only be set on the main thread, hence the switch back from the IO
            // dispatcher.
            withContext(Dispatchers.Main) {
                data.value = result
            }
        }
        return data
    }

    fun saveDeck(deck: Deck) {
        viewModelScope.launch {
            deckRepository.save(deck)
        }
    }

}
