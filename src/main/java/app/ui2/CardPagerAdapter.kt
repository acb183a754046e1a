/*
 * Pages a list of cards in a ViewPager, one CardFragment per card, each first showing the card
 * back with the player number and name. getItem packs the position, card id and player name into
 * the fragment's arguments. The fragment passes the id to its CardViewModel in onAttach and fills
 * in the role image and title once the observed card arrives; only then does it enable taps. A
 * long press on the back turns the card face up. A tap on the face goes through showCard, then
 * flips the card back and runs the refresh callbacks shared in the companion object.
 */
package app.ui2

import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.PagerAdapter
import app.db.Describable
import ui.BaseFragment
import app.support.RepositoryProvider
import app.viewmodel.CardViewModel
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.views.CardView

class CardPagerAdapter(
		fm: FragmentManager,
		private val cards: List<Describable>,
		private val names: List<String>
) : FragmentStatePagerAdapter(fm) {

	override fun getPageTitle(position: Int) = cards[position].getTitle()
	/**
	 * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
	 * drops and recreates all fragments instead of keeping ones built for the old list.
	 */
	override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE

	class CardFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener {
		/**
		 * The store supplier resolves to this fragment's own viewModelStore, so each page gets a
		 * separate CardViewModel built by the repository factory.
		 */
		private val viewModel by createViewModelLazy(CardViewModel::class,
				ViewModelStoreSupplier(FragmentSupplier(this)),
				{RepositoryProvider.createCardListViewModelFactory(requireContext())})

		/**
		 * Assigned only in the observer, which is also where the click listeners are installed, so
		 * onClick never reads it before it is set.
		 */
		private lateinit var card: Describable
		private var cardView: CardView? = null

		private var helpText: TextView? = null

		private fun hideHelpText() {
			helpText!!.visibility = View.GONE
		}

		private fun showHelpText() {
			helpText!!.visibility = View.VISIBLE
		}

		override fun onAttach(context: Context) {
			super.onAttach(context)

			// onAttach runs before onCreateView, so the view model knows its card id before
			// cardLiveData is observed.
			val cardId = requireArguments().getString(cardIdKey)!!
			viewModel.setCardId(cardId)
		}

		override fun onCreateView(inflater: LayoutInflater,
								  container: ViewGroup?,
								  savedInstanceState: Bundle?): View? {
			val root = inflater.inflate(
					R.layout.fragment_show_user_cart, container, false)

			cardView = root.findViewById(R.id.card)
			cardView!!.setSide(CardView.Side.BACKSIDE)
			// Positions are zero-based, but the displayed number is one-based: page 0 shows player
			// 1.
			val sectionNumber = requireArguments().getInt(sectionNumberKey) + 1
			val playerName = requireArguments().getString(playerNameKey)!!
			cardView!!.setPlayerNum(sectionNumber)
			cardView!!.setPlayerName(playerName)

			helpText = root.findViewById(R.id.help_text)
			hideHelpText()

			// Null values are ignored, so the card stays on its back with no listeners until a
			// real card is delivered.
			viewModel.cardLiveData.observe(viewLifecycleOwner, Observer {
				if(it == null) {
					return@Observer
				}

				cardView!!.setCardImageResource(it.getRank())
				cardView!!.setRoleName(it.getTitle())
				this.card = it

				root.setOnClickListener(this)

				cardView!!.setOnClickListener(this)

				root.setOnLongClickListener(this)
				cardView!!.setOnLongClickListener(this)
			})

			return root
		}

		private class ViewModelStoreSupplier(
				private val ownerProducer: () -> ViewModelStoreOwner
		) : () -> ViewModelStore {
			override fun invoke() = ownerProducer().viewModelStore
		}

		private class FragmentSupplier(
				private val fragment: Fragment
		) : () -> Fragment {
			override fun invoke() = fragment
		}

		companion object {
			private val sectionNumberKey = "section_number"
			private val cardIdKey = "card_id"
			private val playerNameKey = "player_name"

			fun newInstance(
					sectionNumber: Int,
					cardId: String,
					name: String
			): CardFragment {
				return CardFragment().apply {
					arguments = Bundle().apply {
						putInt(CardFragment.sectionNumberKey, sectionNumber)
						putString(CardFragment.cardIdKey, cardId)
						putString(CardFragment.playerNameKey, name)
					}
				}
			}
		}

		/**
		 * Case by case: a tap on the card view while the face shows hides the help and hands the
		 * card to showCard with a callback that flips it back and runs the refresh callbacks; any
		 * tap while the back shows only reveals the help text; a tap on the root while the face
		 * shows does nothing.
		 */
		override fun onClick(view: View) {
			val id = view.id
			val isFront = cardView!!.getState() == CardView.Side.FRONT

			if(id == R.id.card && isFront) {
				hideHelpText()
				showCard(card, false, false, {
					cardView!!.flip()
					runRefreshCallbacks()
				})
			}
			else if(!isFront) {
				showHelpText()
			}
		}

		/**
		 * Returns true only when it flipped the card, so long presses while the face shows are not
		 * consumed.
		 */
		override fun onLongClick(view: View): Boolean {
			if(cardView!!.getState() == CardView.Side.BACKSIDE) {
				hideHelpText()
				cardView!!.flip()
				return true
			}

			return false
		}

		private fun runRefreshCallbacks() {
			getRefreshCallbacks().forEach {
				it()
			}
		}
	}

	override fun getCount() = cards.size

	override fun getItem(position: Int): Fragment {
		val card = cards[position]
		// Names may be fewer than cards; with 5 cards and 3 names, positions 3 and 4 get an empty
		// name.
		val name = if(names.size > position) names[position] else ""
		return CardFragment.newInstance(position, card.getId(), name)
	}

	companion object {
		/**
		 * Lives in the companion object, so one list is shared by every fragment and adapter
		 * instance and survives page recreation.
		 */
		private val refreshCallbacks: MutableList<() -> Unit> = ArrayList()

		fun getRefreshCallbacks() = refreshCallbacks
	}
}
