package ui

import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.db.Describable

/**
 * Base of the screens that show a card in a dialog.
 */
open class BaseFragment : Fragment() {

    /**
     * Shows the card's image and title, and its description when showDescription is set; OK runs
     * onOk.
     */
    fun showCard(
        card: Describable,
        cancelable: Boolean = true,
        showDescription: Boolean = true,
        onOk: () -> Unit = {}
    ) {
        val image = ImageView(requireContext())
        image.setImageResource(card.getRank())
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(card.getTitle())
            .setView(image)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
        if (showDescription) {
            builder.setMessage(card.getDescription())
        }
        builder.show()
    }

    /**
     * True once the fragment is no longer resumed, e.g. while it is being left.
     */
    fun isNavigationLocked(): Boolean = !isResumed

}
