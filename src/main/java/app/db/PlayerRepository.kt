/*
 * Exposes the DAO's observed player list; instances come only from create.
 */
package app.db

import androidx.lifecycle.LiveData

class PlayerRepository private constructor(private val dao: PlayerDao) {

    fun observe(): LiveData<List<Player>> = dao.observePlayers()

    companion object {
        fun create(dao: PlayerDao) = PlayerRepository(dao)
    }
}
