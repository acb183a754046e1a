/*
 * Holds the card shown on one screen and publishes it through cardLiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.db.CardCache
import app.db.CardRepository
import app.db.Describable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CardViewModel(cardRepository: CardRepository) : BaseCardViewModel(cardRepository) {

    private val card = MutableLiveData<Describable?>()

    val cardLiveData: LiveData<Describable?> = card

    /**
     * A built-in card comes from CardCache at once; any other id is read from the repository.
     */
    fun setCardId(id: String) {
        // Built-in ids resolve from memory and are set at once; setting value needs the main
        // thread.
        val snapshot = CardCache.findCard(id)
        if (snapshot != null) {
            card.value = snapshot
            return
        }
        // Other ids are read from the database off the main thread, and postValue hands the
        // result, null when no card is stored, to observers.
        viewModelScope.launch(Dispatchers.IO) {
            card.postValue(cardRepository.findById(id))
        }
    }

}
