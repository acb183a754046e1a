/*
 * Shows each distinct card snapshot once, next to how many equal snapshots the input list holds,
 * ordered by a fixed role rank. The constructor and updateCards both rebuild the count pairs from
 * the stored list and pass them to submitList. ListAdapter then diffs them against the shown rows
 * with RoleCountDiffCallback. Binding fills a count label and a front-facing card view, and a tap
 * on the card front passes that row's snapshot to the click callback.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.R
import app.db.CardSnapshot
import app.db.Describable
import com.dorvoto.mafiacards.app.views.CardView

class CardCountAdapter(cards: List<CardSnapshot>, private val cardClickCallback: (card: Describable) -> Unit) :
    ListAdapter<Pair<CardSnapshot, Int>, CardCountAdapter.CardCountViewHolder>(RoleCountDiffCallback()) {

    /**
     * Full list including duplicates; buildCardCounts reads it, so it must be assigned before the
     * first submitList.
     */
    private var cards: List<CardSnapshot>

    init {
        this.cards = cards
        // Example: cards [mafia, civilian, mafia] become [(civilian, 1), (mafia, 2)], since
        // civilian ranks 1 and mafia 4.
        submitList(buildCardCounts())
    }

    // One entry per distinct card, in role order, paired with how many equal cards the list holds
    private fun buildCardCounts() = ArraySet(cards).sortedWith(RoleOrderComparator()).map { card ->
        card to cards.count { it == card }
    }

    /**
     * Only the card reaches the callback; the view argument is passed along but not read.
     */
    private fun dispatchCardClick(adapter: CardCountAdapter, card: CardSnapshot, view: View?) {
        adapter.cardClickCallback(card)
    }
    override fun onBindViewHolder(holder: CardCountViewHolder, position: Int) {
        val (card, card_count) = getItem(position)

        val card_cnt_tv: TextView = holder.itemView.findViewById(R.id.cardCountTextView)
        // The count is always at least 1, because every listed pair comes from a card found in the
        // list.
        card_cnt_tv.text = "%d".format(card_count)

        val cardView: CardView = holder.itemView.findViewById(R.id.cardView)
        // Set on every bind, so a reused row shows the front whatever side its card view was left
        // on.
        cardView.setSide(CardView.Side.FRONT)
        cardView.roleName = card.title
        cardView.cardImageResource = card.imageResource
        // The listener is replaced on each bind so a recycled row reports its current card, not
        // the one it showed before.
        cardView.findViewById<View>(R.id.card_view_front).setOnClickListener { v -> dispatchCardClick(this, card, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardCountViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.view_default_decks_list_item, parent, false)
        return CardCountViewHolder(root)
    }

    /**
     * Replaces the whole list; the diff keeps rows whose role key survives and animates the rest.
     */
    fun updateCards(newCards: List<CardSnapshot>) {
        cards = newCards
        submitList(buildCardCounts())
    }

    // Orders cards by a fixed rank of their role; unknown roles go last
    class RoleOrderComparator : Comparator<CardSnapshot> {
        /**
         * Equal ranks compare as 0, so civilian and villager, or two unknown roles, tie; ArraySet
         * order then decides their relative order.
         */
        override fun compare(a: CardSnapshot, b: CardSnapshot): Int {
            val pa = when (a.roleKey) {
                "civilian" -> 1
                "villager" -> 1

                "detective" -> 2
                "seer" -> 2

                "don_mafia" -> 3
                "sorcerer" -> 3

                "mafia" -> 4
                "werewolf" -> 4

                "doctor" -> 5
                "maniac" -> 6

                "immortal" -> 7

                "harlot" -> 8
                "putana" -> 8

                else -> Int.MAX_VALUE
            }

            val pb = when (b.roleKey) {
                "civilian" -> 1
                "villager" -> 1

                "detective" -> 2
                "seer" -> 2

                "don_mafia" -> 3
                "sorcerer" -> 3

                "mafia" -> 4
                "werewolf" -> 4

                "doctor" -> 5
                "maniac" -> 6

                "immortal" -> 7

                "harlot" -> 8
                "putana" -> 8

                else -> Int.MAX_VALUE
            }

            // Example: sorcerer (3) against doctor (5) gives a negative result, so sorcerer sorts
            // first.
            return compareValues(pa, pb)
        }
    }
    /**
     * Holds no view references, so onBindViewHolder looks up its views on every bind.
     */
    class CardCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
