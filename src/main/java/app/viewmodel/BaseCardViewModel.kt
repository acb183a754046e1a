/*
 * Shared card operations for ViewModels: writes run as coroutines in viewModelScope, so they
 * return at once and are cancelled when the ViewModel is cleared, while observeCard passes the
 * repository's LiveData through unchanged.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.db.Card
import app.db.CardRepository
import kotlinx.coroutines.launch

abstract class BaseCardViewModel(protected val cardRepository: CardRepository) : ViewModel() {

    fun addCard(card: Card) {
        viewModelScope.launch {
            cardRepository.insert(card)
        }
    }

    fun deleteCard(card: Card) {
        viewModelScope.launch {
            cardRepository.delete(card)
        }
    }

    fun observeCard(cardId: String): LiveData<Card> = cardRepository.observe(cardId)

    fun submitCard(card: Card) = addCard(card)

}
