/*
 * Creates a DeckViewModel for the deck id given here, whatever class is requested; the id is fixed
 * per factory, so each deck needs its own factory instance.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.db.CardRepository
import app.db.DeckRepository

class DeckViewModelFactory2(
    private val deckRepository: DeckRepository,
    private val cardRepository: CardRepository,
    private val deckId: Int
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DeckViewModel(deckRepository, cardRepository, deckId) as T
    }

}
