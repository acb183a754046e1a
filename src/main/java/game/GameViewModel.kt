package game

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the take cards screen: the id of the deck to deal.
 */
class GameViewModel(deckId: Int) : NavArgs {

    private val id = deckId

    fun deckId() = id

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GameViewModel = GameViewModel(bundle.getInt("deckId"))
    }

}
