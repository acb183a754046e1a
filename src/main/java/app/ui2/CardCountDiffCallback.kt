/*
 * Matches (item, count) rows by item id and treats their contents as unchanged when the counts
 * agree. For two Card items, the role id, slot and flipped must also agree.
 */
package app.ui2

import androidx.recyclerview.widget.DiffUtil
import app.db.Card
import app.db.Describable

class CardCountDiffCallback : DiffUtil.ItemCallback<Pair<Describable, Int>>() {
    override fun areItemsTheSame(oldItem: Pair<Describable, Int>, newItem: Pair<Describable, Int>): Boolean {
        return oldItem.first.id == newItem.first.id
    }

    override fun areContentsTheSame(oldItem: Pair<Describable, Int>, newItem: Pair<Describable, Int>): Boolean {
        if (oldItem.second != newItem.second) {
            return false
        }
        val oldd = oldItem.first
        val newd = newItem.first
        // Items that are not both Card are compared by count alone.
        if (oldd is Card && newd is Card) {
            if (oldd.roleId != newd.roleId ||
                oldd.slot != newd.slot ||
                oldd.flipped != newd.flipped) {
                return false
            }
        }
        return true
    }

}
