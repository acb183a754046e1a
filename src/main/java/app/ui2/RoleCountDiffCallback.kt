/*
 * Treats rows with the same role key as the same row, and redraws one only when the pair changes
 * under equals, covering both snapshot and count.
 */
package app.ui2

import androidx.recyclerview.widget.DiffUtil
import app.db.CardSnapshot

class RoleCountDiffCallback : DiffUtil.ItemCallback<Pair<CardSnapshot, Int>>() {
    override fun areItemsTheSame(oldItem: Pair<CardSnapshot, Int>, newItem: Pair<CardSnapshot, Int>) =
        oldItem.first.roleKey == newItem.first.roleKey

    override fun areContentsTheSame(oldItem: Pair<CardSnapshot, Int>, newItem: Pair<CardSnapshot, Int>) =
        oldItem == newItem
}
