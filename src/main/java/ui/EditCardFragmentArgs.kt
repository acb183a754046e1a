package ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the edit card screen, under the key the directions write.
 */
class EditCardFragmentArgs(val cardId: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditCardFragmentArgs =
            EditCardFragmentArgs(bundle.getString("cardId")!!)
    }

}
