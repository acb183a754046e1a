/*
 * Inflates the fragment_default_decks layout and resolves its player count picker, card list and
 * confirm button into fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.views.PlayerCountPicker

/**
 * View binding of R.layout.fragment_default_decks: each field is the view whose id is the field name.
 */
class FragmentDefaultDecksBinding private constructor(
    val root: View,
    val playerCountPicker: PlayerCountPicker,
    val cardsRecyclerView: RecyclerView,
    val confirmButton: Button
) {

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): FragmentDefaultDecksBinding {
            // Inflating with parent but without attaching lets the root take layout parameters
            // from parent while this method decides whether to attach.
            val root = inflater.inflate(R.layout.fragment_default_decks, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            // Each lookup searches the new root, so these ids must exist in this layout for the
            // fields to hold views.
            return FragmentDefaultDecksBinding(
                root,
                root.findViewById(R.id.playerCountPicker),
                root.findViewById(R.id.cardsRecyclerView),
                root.findViewById(R.id.confirmButton)
            )
        }
    }

}
