/*
 * Drives the deck-building list: submitCards sets which cards are shown, submitDeckCards or
 * clearCards resets the per-id counts, and the + and - buttons bound in onBindViewHolder change
 * one count at a time. Every change goes through onCountsChanged, which redraws the whole list and
 * then reports the new total to countCallback. Counts are kept apart from the card list, so
 * replacing the cards keeps the counts of ids that still appear, and deck() reads them back as
 * repeated ids.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.Card
import app.db.Deck
import app.db.Describable
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.views.CardView

/**
 * Every available card with its count in the deck being built, and + / - to change that count.
 */
class CardAdapter(
    private val countCallback: (Int) -> Unit,
    private val clickCallback: (Describable) -> Unit
) : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    private var cards: List<Describable> = listOf()

    /**
     * Count per card id; ids of cards not in the list are not counted.
     */
    private val counts = HashMap<String, Int>()

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun submitCards(cards: List<Describable>) {
        this.cards = cards
        onCountsChanged()
    }

    fun submitDeckCards(deckCards: List<Describable>) {
        counts.clear()
        // Each occurrence adds one, so the ids mafia, mafia, doctor give mafia 2 and doctor 1.
        deckCards.forEach { counts[it.id] = countOf(it) + 1 }
        onCountsChanged()
    }

    fun clearCards() {
        counts.clear()
        onCountsChanged()
    }

    fun cardCount() = cards.sumOf { countOf(it) }

    /**
     * Each card id repeated by its count, in card order.
     */
    fun deck() = Deck(2, cards.flatMap { card -> List(countOf(card)) { card.id } })

    private fun countOf(card: Describable) = counts[card.id] ?: 0

    private fun onCountsChanged() {
        notifyDataSetChanged()
        countCallback(cardCount())
    }

    private fun changeCount(card: Describable, delta: Int) {
        val count = countOf(card) + delta
        // Pressing - at zero is ignored and fires no callback, so counts never go below zero.
        if (count < 0) return
        counts[card.id] = count
        onCountsChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_card_count_item, parent, false)
        return CardViewHolder(view)
    }

    override fun getItemCount() = cards.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        val cardView = holder.itemView.findViewById<CardView>(R.id.cardView)
        // Set again on every bind because a recycled view keeps the side it last showed.
        cardView.setSide(CardView.Side.FRONT)
        cardView.setCardImageResource(card.rank)
        cardView.setRoleName(card.title)
        // Only the user's own cards can be opened; built-in roles are not editable.
        cardView.setOnClickListener {
            if (card is Card) clickCallback(card)
        }
        val item = holder.itemView
        item.findViewById<TextView>(R.id.cardCountTextView).text = countOf(card).toString()
        // Listeners are replaced on every bind so they act on the card now at this position.
        item.findViewById<View>(R.id.plusButton).setOnClickListener { changeCount(card, 1) }
        item.findViewById<View>(R.id.minusButton).setOnClickListener { changeCount(card, -1) }
    }
}
