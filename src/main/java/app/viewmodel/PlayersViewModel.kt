package app.viewmodel

import androidx.lifecycle.ViewModel
import app.db.PlayerRepository

/**
 * The repository is private, so subclasses cannot reach it.
 */
open class PlayersViewModel(private val playersRepository: PlayerRepository) : ViewModel() {

}
