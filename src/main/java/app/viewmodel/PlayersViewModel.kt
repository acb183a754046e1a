/*
 * Exposes player names as LiveData, recomputed by Transformations.map for each list the repository
 * emits, keeping the same order.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.db.PlayerRepository

open class PlayersViewModel(private val playersRepository: PlayerRepository) : ViewModel() {

    val playersLiveData: LiveData<List<String>> =
        Transformations.map(playersRepository.observe()) { players -> players.map { it.name } }

}
