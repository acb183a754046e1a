/*
 * Shows every card of a deck in a RecyclerView as a CardView with one-based player number, role
 * image, role title and player name; a tap or a long press flips the card.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.views.CardView
import app.db.Describable

class DeckAdapter(
		private val cards: List<Describable>,
		private val names: List<String>
) : RecyclerView.Adapter<DeckAdapter.DeckViewHolder>() {

	class DeckViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val cardView: CardView = itemView.findViewById(R.id.cardView)

		init {
			cardView.setOnClickListener {
				this.onCardTap(it)
			}

			cardView.setOnLongClickListener {
				this.onCardLongTap(it)
			}
		}

		private fun onCardTap(@Suppress("UNUSED_PARAMETER") view: View) {
			cardView.flip()
		}

		/**
		 * Flips just like a tap but returns true, so the long press is consumed and no click
		 * follows it.
		 */
		private fun onCardLongTap(@Suppress("UNUSED_PARAMETER") view: View): Boolean {
			cardView.flip()
			return true
		}
	}

	override fun onBindViewHolder(holder: DeckViewHolder, position: Int) {
		val card = cards[position]
		// Unlike the pager adapter, this needs names to have at least as many entries as cards; a
		// shorter list throws IndexOutOfBoundsException here.
		val name = names[position]

		val cardView = holder.cardView
		cardView.setPlayerNum(position + 1)
		cardView.setCardImageResource(card.getRank())
		cardView.setRoleName(card.getTitle())
		cardView.setPlayerName(name)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeckViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val view = inflater.inflate(R.layout.view_deck_card, null)

		return DeckViewHolder(view)
	}

	override fun getItemCount() = cards.size
}
