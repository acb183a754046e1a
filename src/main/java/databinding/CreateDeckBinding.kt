/*
 * Inflates the create_deck layout and looks up its card list, count text and save button once, so
 * callers reach them as fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.R

/**
 * View binding of R.layout.create_deck: each field is the view whose id is the field name.
 */
class CreateDeckBinding private constructor(
    val root: View,
    val cardsRecyclerView: RecyclerView,
    val cardCount: TextView,
    val saveDeck: Button
) {

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): CreateDeckBinding {
            // Inflated unattached so the returned root is this layout's own root; parent, if
            // given, still supplies layout parameters. attachToParent with a null parent throws at
            // parent!!.
            val root = inflater.inflate(R.layout.create_deck, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return CreateDeckBinding(
                root,
                root.findViewById(R.id.cardsRecyclerView),
                root.findViewById(R.id.cardCount),
                root.findViewById(R.id.saveDeck)
            )
        }
    }

}
