/*
 * Creates a CardViewModel on the given repository for any requested class; the result is cast
 * unchecked to T.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.db.CardRepository

class CardViewModelFactory2(private val repository: CardRepository) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CardViewModel(repository) as T
    }

}
