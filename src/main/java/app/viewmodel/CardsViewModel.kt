/*
 * Adds to the shared card operations a cards LiveData taken straight from observeAll.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import app.db.CardRepository
import app.db.Describable

class CardsViewModel(cardRepository: CardRepository) : BaseCardViewModel(cardRepository) {
    val cards: LiveData<List<Describable>> = cardRepository.observeAll()
}
