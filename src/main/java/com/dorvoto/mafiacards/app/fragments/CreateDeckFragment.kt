/*
 * Lets the user build a deck from a grid of cards, then save it and move to the names screen. A
 * CardAdapter holds all cards and the chosen deck; it is fed by two LiveData observers and reports
 * count changes back to update the label and the clear-deck menu item. Deck edits are saved on
 * every pause. The save button shuffles and saves the deck, then passes its size and id on to the
 * next screen. destinationId is captured in onResume so that card clicks are ignored once
 * navigation has left this screen.
 */
package com.dorvoto.mafiacards.app.fragments

import adapters.CardAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import ui.BaseFragment
import com.dorvoto.mafiacards.app.R
import app.db.Describable
import databinding.CreateDeckBinding
import app.support.RepositoryProvider
import utils.prepareView
import app.viewmodel.CardsViewModel
import app.viewmodel.DeckViewModel

public class CreateDeckFragment : BaseFragment() {

    private var _binding: CreateDeckBinding? = null
    /**
     * This throws if used outside the window between onCreateView and onDestroyView, because
     * _binding is null outside it.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: CardAdapter

    private var destinationId: Int = 0

    private var clearDeckMenuItem: MenuItem? = null

    private val cardsViewModel: CardsViewModel by viewModels {
        RepositoryProvider.createCardViewModelFactory(requireContext())
    }

    // 3 is the id of the deck being edited
    private val deckViewModel: DeckViewModel by viewModels {
        RepositoryProvider.createDeckCardsProvider(
            requireContext(),
            3
        )
    }

    private val cardsObserver = Observer<List<Describable>> {
        adapter.submitCards(it)
    }

    private val deckObserver = Observer<List<Describable>> {
        adapter.submitDeckCards(it)
    }

    /**
     * destinationId is 0 until the first onResume, so a click before that only counts if the
     * current destination's id happens to be 0.
     */
    private val isCurrentDestination: Boolean
        get() {
            val currentDestination = findNavController().currentDestination
            return currentDestination != null && destinationId == currentDestination.id
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_custom_deck, menu)
        clearDeckMenuItem = menu.findItem(R.id.clear_deck)
        // The reference is kept so that onCardCountChanged can show or hide the item later; it
        // starts visible only when the adapter already holds cards.
        clearDeckMenuItem!!.setVisible(adapter.cardCount() > 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.clear_deck -> showClearDeckDialog()
            R.id.add_card -> {
                // The press still returns true, so a locked navigation consumes the menu press
                // instead of passing it on.
                if (isNavigationLocked()) return true
                findNavController().navigate(R.id.action_deckFragment_to_addCardFragment)
            }
            else -> return false
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CreateDeckBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onCardClick(card: Describable) {
        // Guards against a click arriving after another destination has become current, which
        // would make the navigate call fail or run twice.
        if (!isCurrentDestination) return
        showCard(card) {
            val action = DeckFragmentDirections.toEditCard(
                card.id
            )
            findNavController().navigate(action)
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        prepareView(view)
        // The adapter must exist before either observer is attached, because both observers write
        // into it.
        adapter = CardAdapter(::onCardCountChanged, ::onCardClick)
        binding.cardsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.cardsRecyclerView.adapter = adapter
        cardsViewModel.cards.observe(viewLifecycleOwner, cardsObserver)
        // Sets the label to zero until the observers deliver data and the adapter reports the real
        // count.
        onCardCountChanged(0)
        binding.saveDeck.setOnClickListener { saveDeck() }
        deckViewModel.cardsLiveData.observe(viewLifecycleOwner, deckObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cardsViewModel.cards.removeObserver(cardsObserver)
        deckViewModel.cardsLiveData.removeObserver(deckObserver)
        // Clearing the binding lets the view be collected; after this point the binding getter
        // throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The id is read on each resume so that isCurrentDestination compares against this
        // fragment's own destination.
        destinationId = findNavController().currentDestination!!.id
    }

    override fun onPause() {
        // The current deck is saved on every pause, copied with the same number that was passed to
        // the deck view-model factory, so edits survive when leaving the screen.
        val current = adapter.deck().copy(3)
        deckViewModel.saveDeck(current)
        super.onPause()
    }

    private fun onCardCountChanged(count: Int) {
        // The formatted string is parsed as HTML, so the resource may hold markup around the
        // count. For example, count 5 fills the placeholder with 5 before parsing.
        val text = String.format(requireContext().getString(R.string.cards_in_deck_deck_constructor), count)
        binding.cardCount.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        clearDeckMenuItem?.setVisible(count > 0)
    }

    private fun saveDeck() {
        if (isNavigationLocked()) return
        val deck = adapter.deck()
        if (deck.cardIds.size > 0) {
            // The listener is removed so that a second tap cannot save and navigate again.
            binding.saveDeck.setOnClickListener(null)
            // Shuffled before saving, and before its size and id are passed to the names
            // screen.
            deck.shuffle()
            deckViewModel.saveDeck(deck)
            val action = DeckFragmentDirections.toNames(
                deck.cardIds.size, deck.id
            )
            findNavController().navigate(action)
        } else {
            // An empty deck is never saved; the user sees an error instead.
            showError(R.string.error_add_some_cards)
        }
    }

    private fun showClearDeckDialog() {
        // Saving is blocked while the dialog is open; the dismiss listener re-enables it whichever
        // button closed the dialog.
        binding.saveDeck.isEnabled = false
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.clear_deck)
            .setMessage(R.string.clear_deck_dialog_message)
            .setPositiveButton(R.string.clear) { _: DialogInterface, _: Int -> adapter.clearCards() }
            .setNegativeButton(android.R.string.cancel) { _: DialogInterface, _: Int -> }
            .setOnDismissListener { _: DialogInterface -> binding.saveDeck.isEnabled = true }
            .create().show()
    }

    private fun showError(@StringRes messageResId: Int) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(messageResId)
        // Back and outside taps do not close the dialog; only the positive button dismisses it.
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.positive_button_text) { _: DialogInterface?, _: Int -> }
        builder.show()
    }
}
