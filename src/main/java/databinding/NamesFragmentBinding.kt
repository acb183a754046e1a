/*
 * Inflates the names_fragment layout and holds its root plus the RecyclerView and deal Button
 * found in it by id. The private constructor makes inflate the only way to build one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.R

/**
 * View binding of R.layout.names_fragment: each field is the view whose id is the field name.
 */
class NamesFragmentBinding private constructor(
    val root: View,
    val recyclerView: RecyclerView,
    val dealButton: Button
) {

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): NamesFragmentBinding {
            // The layout is always inflated unattached and added by hand afterwards. A null parent
            // therefore works unless attachToParent is true, and then parent!! throws.
            val root = inflater.inflate(R.layout.names_fragment, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return NamesFragmentBinding(
                root,
                root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.dealButton)
            )
        }
    }

}
