/*
 * Inflates the fragment_take_cards layout and holds its pager and the cardsInDeck text view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorvoto.mafiacards.app.R

/**
 * View binding of R.layout.fragment_take_cards: each field is the view whose id is the field name.
 */
class FragmentTakeCardsBinding private constructor(
    val root: View,
    val pager: ViewPager,
    val cardsInDeck: TextView
) {

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): FragmentTakeCardsBinding {
            // The root is inflated detached and added to parent only when attachToParent is true,
            // so a caller that attaches the view itself gets it unattached.
            val root = inflater.inflate(R.layout.fragment_take_cards, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return FragmentTakeCardsBinding(
                root,
                root.findViewById(R.id.pager),
                root.findViewById(R.id.cardsInDeck)
            )
        }
    }

}
