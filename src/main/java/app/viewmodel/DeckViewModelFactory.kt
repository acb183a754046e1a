/*
 * Factory that ignores modelClass and always returns a BaseDeckViewModel holding both
 * repositories, so callers must request that type for the unchecked cast to hold.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.db.CardRepository
import app.db.DeckRepository

class DeckViewModelFactory(
    private val deckRepository: DeckRepository,
    private val cardRepository: CardRepository
) : ViewModelProvider.NewInstanceFactory() {

   override fun <T : ViewModel> create(modelClass: Class<T>): T {
       @Suppress("UNCHECKED_CAST")
       return BaseDeckViewModel(deckRepository, cardRepository) as T
    }

}
