/*
 * Inflates the fragment_main layout and exposes its title and the five menu buttons as fields
 * found once by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dorvoto.mafiacards.app.R

/**
 * View binding of R.layout.fragment_main: each field is the view whose id is the field name.
 */
class FragmentMainBinding private constructor(
    val root: View,
    val gameTitle: TextView,
    val defaultDecksButton: Button,
    val deckButton: Button,
    val rulesButton: Button,
    val playersButton: Button,
    val prevGame: Button
) {

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): FragmentMainBinding {
            val root = inflater.inflate(R.layout.fragment_main, parent, false)
            // addView runs only on request and needs parent, so attachToParent true with no parent
            // ends in a NullPointerException from parent!!.
            if (attachToParent) {
                parent!!.addView(root)
            }
            // Lookups go through root, so they find this layout's views and never other views of
            // parent with the same ids.
            return FragmentMainBinding(
                root,
                root.findViewById(R.id.gameTitle),
                root.findViewById(R.id.defaultDecksButton),
                root.findViewById(R.id.deckButton),
                root.findViewById(R.id.rulesButton),
                root.findViewById(R.id.playersButton),
                root.findViewById(R.id.prevGame)
            )
        }
    }

}
