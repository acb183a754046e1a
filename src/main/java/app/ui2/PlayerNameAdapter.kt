/*
 * Shows one card back per player with a one-based number and the player's name, and a tap opens a
 * dialog to edit that name. Edits are written straight into the list passed to the constructor,
 * and getPlayers returns that same list. resetNames blanks every entry and redraws all items.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.views.CardView

class PlayerNameAdapter(
		private val players: MutableList<String>
) : RecyclerView.Adapter<PlayerNameAdapter.PlayerViewHolder>() {

	class PlayerViewHolder(view: View) : RecyclerView.ViewHolder(view)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val view = inflater.inflate(R.layout.view_player_name, parent, false)

		return PlayerViewHolder(view)
	}

	override fun getItemCount(): Int = players.size

	/**
	 * The dialog is prefilled with the current name. OK stores the text, even when empty, in
	 * players[position] and updates this CardView directly without notifying the adapter; Cancel
	 * changes nothing.
	 */
	private fun showNameDialog(view: CardView, position: Int) {
		val curPlayerName = players[position]

		val context = view.context
		val nameInputView = AppCompatEditText(context)
		nameInputView.setText(curPlayerName)

		AlertDialog.Builder(context)
				.setTitle(R.string.players_name)
				.setView(nameInputView)
				.setPositiveButton(android.R.string.ok) { _, _ ->
					nameInputView.text.toString().let { name ->
						players[position] = name
						view.setPlayerName(name)
					}
				}
				.setNegativeButton(android.R.string.cancel, null)
				.show()
	}

	private fun onCardClick(view: CardView, position: Int, @Suppress("UNUSED_PARAMETER") clickedView: View) {
		showNameDialog(view, position)
	}

	override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
		val playerName = players[position]

		val cardView = holder.itemView.findViewById<CardView>(R.id.cardView)
		cardView.setPlayerNum(position + 1)
		cardView.setPlayerName(playerName)
		cardView.setSide(CardView.Side.BACKSIDE)
		// The listener captures the position from this bind, so the dialog edits the entry that
		// this item was bound to.
		cardView.setOnClickListener { onCardClick(cardView, position, it) }
	}

	/**
	 * Returns the backing list itself, so callers see later dialog edits and resets.
	 */
	fun getPlayers(): List<String> = players

	fun resetNames() {
		// Keeps the list size; only the contents become empty strings.
		for(i in players.indices) {
			players[i] = ""
		}

		notifyDataSetChanged()
	}
}
