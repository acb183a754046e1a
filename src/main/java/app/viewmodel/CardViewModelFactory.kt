/*
 * Factory that always builds a CardsViewModel over the given card repository, whatever modelClass
 * is requested.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.db.CardRepository

class CardViewModelFactory(private val repository: CardRepository) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CardsViewModel(repository) as T
    }

}
