/*
 * Supplies two list rows, one for each of the first two GameType constants. Each row shows the
 * type's label and three sample role cards looked up in CardCache by role key. Assigning
 * selectedPosition redraws every row, and the matching row gets a red border and a red title. Rows
 * reuse recycled views through a holder stored in the view tag, so each bind sets every styled
 * property again.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.application.MafiaApp
import app.db.CardCache
import app.db.GameType
import com.dorvoto.mafiacards.app.views.CardView

class GameTypeAdapter(
    selectedPosition: Int,
) : BaseAdapter() {

    var selectedPosition: Int = selectedPosition
        set(value) {
            field = value
            // Redraws all rows so the highlight moves from the old selection to the new one.
            notifyDataSetChanged()
        }

    /**
     * Uses the application instance, so this throws if that instance has not been set.
     */
    private val inflater = MafiaApp.instance!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount() = 2

    /**
     * Indexes declaration order, so position 0 and 1 map to the first two constants.
     */
    override fun getItem(position: Int) = GameType.values()[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val gameType = getItem(position)
        val root: View
        val holder: GameTypeHolder
        // The lookups run once per inflated view; later binds fetch the holder from the tag.
        if (convertView == null) {
            root = inflater.inflate(R.layout.view_theme_liist_item, parent, false)
            holder = GameTypeHolder().apply {
                title = root.findViewById(R.id.game_type_name)
                card1 = root.findViewById(R.id.card1)
                card2 = root.findViewById(R.id.card2)
                card3 = root.findViewById(R.id.card3)
                frontView = root.findViewById(R.id.front_view)
            }
            root.tag = holder
        } else {
            root = convertView
            holder = root.tag as GameTypeHolder
        }

        holder.title.text = gameType.label
        when (gameType) {
            GameType.Mafia -> {
                // Throws if the cache lacks this role key.
                CardCache.findCard("civilian")!!.let {
                    holder.card1.cardImageResource = it.imageResource
                    holder.card1.roleName = it.title
                }
                CardCache.findCard("mafia")!!.let {
                    holder.card2.cardImageResource = it.imageResource
                    holder.card2.roleName = it.title
                }
                CardCache.findCard("detective")!!.let {
                    holder.card3.cardImageResource = it.imageResource
                    holder.card3.roleName = it.title
                }
            }

            GameType.Werewolf -> {
                CardCache.findCard("villager")!!.let {
                    holder.card1.cardImageResource = it.imageResource
                    holder.card1.roleName = it.title
                }
                CardCache.findCard("werewolf")!!.let {
                    holder.card2.cardImageResource = it.imageResource
                    holder.card2.roleName = it.title
                }
                CardCache.findCard("seer")!!.let {
                    holder.card3.cardImageResource = it.imageResource
                    holder.card3.roleName = it.title
                }
            }
        }
        // Forced for every row so a reused view never shows a card back.
        holder.card1.setSide(CardView.Side.FRONT)
        holder.card2.setSide(CardView.Side.FRONT)
        holder.card3.setSide(CardView.Side.FRONT)

        val isSelected = selectedPosition == position
        // Resource 0 clears the border, so a reused row that was once selected loses it.
        holder.frontView.setBackgroundResource(if (isSelected) R.drawable.red_border else 0)
        // Both branches set a color so a reused row does not keep red from an earlier selection.
        holder.title.setTextColor(root.resources.getColor(if (isSelected) R.color.red else R.color.text_color))

        return root
    }

    class GameTypeHolder {
        lateinit var title: TextView
        lateinit var card1: CardView
        lateinit var card2: CardView
        lateinit var card3: CardView
        lateinit var frontView: View
    }
}
