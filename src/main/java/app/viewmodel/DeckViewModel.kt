/*
 * Follows one stored deck and the cards it lists.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.db.CardRepository
import app.db.Deck
import app.db.DeckRepository
import app.db.Describable

class DeckViewModel(
    deckRepository: DeckRepository,
    cardRepository: CardRepository,
    deckId: Int
) : BaseDeckViewModel(deckRepository, cardRepository) {

    /**
     * Holds null while no deck with this id is stored.
     */
    val deckLiveData: LiveData<Deck?> = deckRepository.observe(deckId)

    /**
     * switchMap drops the previous card lookup each time the deck changes and follows
     * loadCardsByIds for the new ids; while no deck is stored it holds an empty list.
     */
    val cardsLiveData: LiveData<List<Describable>> =
        Transformations.switchMap(deckLiveData) { deck ->
            if (deck == null) {
                MutableLiveData<List<Describable>>(listOf())
            } else {
                loadCardsByIds(deck.cardIds)
            }
        }

}
