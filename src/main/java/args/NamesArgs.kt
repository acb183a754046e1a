package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the names screen, under the keys the directions write.
 */
class NamesArgs(val playersCount: Int, val deckId: Int) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NamesArgs =
            NamesArgs(bundle.getInt("playersCount"), bundle.getInt("deckId"))
    }

}
