/*
 * Creates a PlayersViewModel on the given repository for any requested class, casting it unchecked
 * to T.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.db.PlayerRepository

class PlayerViewModelFactory(private val repository: PlayerRepository) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PlayersViewModel(repository) as T
    }

}
