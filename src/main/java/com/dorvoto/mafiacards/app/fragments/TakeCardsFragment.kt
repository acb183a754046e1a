/*
 * Shows the cards of one deck in a ViewPager and moves to the next page whenever the adapter's
 * shared refresh callbacks invoke showNextPage. The deck and its cards come from a DeckViewModel,
 * whose LiveData feeds both the pager adapter and the card-count text. The pager's internal
 * scroller is swapped by reflection for a PageScroller, so programmatic page changes can use a
 * fixed, slower duration. Going past the last page saves a copy of the deck and shows a closing
 * dialog that returns to the main screen. On resume, a review prompt may appear first, depending
 * on stored counters and network state.
 */
package com.dorvoto.mafiacards.app.fragments

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.dorvoto.mafiacards.app.R
import databinding.FragmentTakeCardsBinding
import game.GameViewModel
import app.support.AppHelper
import app.support.RepositoryProvider
import app.ui2.CardPagerAdapter
import app.viewmodel.DeckViewModel

class TakeCardsFragment : Fragment() {
    private val args by navArgs<GameViewModel>()
    /**
     * The factory lambda runs only when the view model is first created, so the deck id is read
     * from args on the first access in onViewCreated.
     */
    private val cardsViewModel: DeckViewModel by viewModels() {
        RepositoryProvider.createDeckCardsProvider(
            requireContext(),
            args.deckId()
        )
    }
    private lateinit var pagerAdapter: CardPagerAdapter
    private var _binding: FragmentTakeCardsBinding? = null
    /**
     * This is set only by replacePagerScroller, and showNextPage expects it to be present.
     */
    private var scroller: PageScroller? = null

    private val binding get() = _binding!!

    /**
     * Show next page in ViewPager
     */
    private fun showNextPage() {
        val pagesCount = pagerAdapter.count
        val currentPage = binding.pager.currentItem
        // On the last page the deck is saved as deck 4 and the final dialog shown, with no scroll.
        // With 6 cards the pages are 0..5, so advancing from page 5 ends the round.
        if (currentPage == pagesCount - 1) {
            advanceGameState()
            showFinalDialog()
        } else {
            // The 1000 ms override applies only to this programmatic step and is cleared right
            // after, so other scrolls, such as user swipes, keep the duration ViewPager asks for.
            scroller!!.setScrollDuration(SCROLL_DURATION_MILLIS)
            binding.pager.setCurrentItem(currentPage + 1, true)
            scroller!!.setScrollDuration(null)
        }
    }

    /**
     * Returns false when there is no active network; otherwise the network must be both connected
     * and available.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected
                && activeNetworkInfo.isAvailable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTakeCardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so this fragment's showNextPage is in the
        // shared list only while the fragment is resumed.
        CardPagerAdapter.getRefreshCallbacks().remove(::showNextPage)
    }

    override fun onResume() {
        super.onResume()
        // The prompt can appear on every resume where both checks pass. The network check runs
        // only when shouldAskForReview returns true.
        if (shouldAskForReview() && isNetworkAvailable()) {
            showReviewDialog()
        }
        CardPagerAdapter.getRefreshCallbacks().add(::showNextPage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty card list leaves the pager without an adapter. pagerAdapter then stays
        // uninitialized, and showNextPage would throw.
        cardsViewModel.cardsLiveData.observe(viewLifecycleOwner) { cards ->
            if (cards.isNotEmpty()) {
                // The deck must already be loaded when the cards arrive, because its players list
                // is read with !! and passed to the adapter as names.
                val names = cardsViewModel.deckLiveData.value!!.players
                // Each emission of a non-empty list builds a new adapter and replaces the one on
                // the pager.
                pagerAdapter = CardPagerAdapter(
                    childFragmentManager,
                    cards,
                    names
                )

                binding.pager.adapter = pagerAdapter
                val text = String.format(
                    requireContext().getString(R.string.cards_in_deck_take_cards),
                    cards.size
                )
                val styledText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
                binding.cardsInDeck.text = styledText
            }
        }

        replacePagerScroller()
    }

    /**
     * Replace scroller to change scroll duration
     */
    private fun replacePagerScroller() {
        try {
            // ViewPager keeps its Scroller in a private field, so it is replaced through
            // reflection. If any of the three caught exceptions occurs, the default scroller stays
            // in place and scroller stays null.
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            val interpolator = DecelerateInterpolator()
            scroller = PageScroller(binding.pager.context, interpolator)
            scrollerField[binding.pager] = scroller
        } catch (ex: NoSuchFieldException) {
        } catch (ex: IllegalArgumentException) {
        } catch (ex: IllegalAccessException) {
        }
    }

    /**
     * Asks only when the run count is positive and an exact multiple of the value from
     * getMaxLevel, and only while shouldShowIntro returns true. For a value of 5, run counts 5, 10
     * and 15 qualify, but 0 does not, even though 0 % 5 == 0.
     */
    private fun shouldAskForReview(): Boolean {
        val runCount = AppHelper.getRunCount(requireContext())
        val levelsPerPopup = AppHelper.getMaxLevel(requireContext())
        return runCount!! % levelsPerPopup!! == 0 &&
                AppHelper.shouldShowIntro(requireContext())!! && runCount > 0
    }

    private fun advanceGameState() {
        // Persists a copy of the loaded deck as deck 4. The deck value must be loaded.
        val deck = cardsViewModel.deckLiveData.value!!.copy(
            id = 4
        )
        cardsViewModel.saveDeck(deck)
    }

    private fun showReviewDialog() {
        with(AlertDialog.Builder(requireActivity())) {
            setTitle(R.string.are_you_like_app)
            setMessage(R.string.review_app)
            setCancelable(false)
            setPositiveButton(R.string.review_now) { _, _ ->
                AppHelper.apply {
                    rateApp(requireActivity())
                    markIntroShown(requireContext())
                }
            }
            // Unlike the other two buttons, this one does not call markIntroShown; it calls
            // addLevelBonus instead.
            setNeutralButton(R.string.later_review) { _, _ ->
                AppHelper.addLevelBonus(requireContext())
            }
            setNegativeButton(R.string.never_review) { _, _ ->
                AppHelper.markIntroShown(requireContext())
            }
            show()
        }
    }

    private fun showFinalDialog() {
        with(AlertDialog.Builder(requireActivity())) {
            setTitle(R.string.final_dialog_title)
            setMessage(R.string.final_dialog_message)
            setCancelable(false)
            // The run count advances only when a round reaches this dialog, which drives the
            // schedule in shouldAskForReview. popBackStack with inclusive set to false keeps
            // mainFragment on the stack and removes everything above it.
            setPositiveButton(R.string.final_dialog_go_to_main_menu) { _, _ ->
                AppHelper.incrementRunCount(requireContext())
                findNavController().popBackStack(R.id.mainFragment, false)
            }
            show()
        }
    }

    /**
     * Scroller whose scroll duration can be overridden
     */
    inner class PageScroller : Scroller {
        private var scrollDuration: Int? = null

        constructor(context: Context, interpolator: Interpolator) : super(context, interpolator) {}

        fun setScrollDuration(value: Int?) {
            scrollDuration = value
        }

        /**
         * With no override set, this falls through to the default-duration overload; otherwise the
         * stored duration is used.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            if (scrollDuration == null) {
                super.startScroll(startX, startY, dx, dy)
            } else {
                // adjust the duration
                super.startScroll(
                    startX, startY, dx, dy,
                    scrollDuration!!
                )
            }
        }

        /**
         * The duration passed in is ignored whenever an override is set.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            if (scrollDuration == null) {
                super.startScroll(startX, startY, dx, dy, duration)
            } else {
                // adjust the duration
                super.startScroll(
                    startX, startY, dx, dy,
                    scrollDuration!!
                )
            }
        }
    }

    companion object {
        // time in milliseconds to scroll to another page
        private const val SCROLL_DURATION_MILLIS = 1000
    }
}
