/*
 * Lets the user pick a player count and shows, in a three-column grid, the cards of the default
 * deck for that count, then starts a game from it. The picker starts at the count saved under
 * "last_player_count", or 6 when none is saved. Each change fetches the default deck for the new
 * count and rebinds both the grid and the confirm button. Confirming saves a shuffled deck, stores
 * the count and navigates on to the names screen.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.CardCountAdapter
import databinding.FragmentDefaultDecksBinding
import app.db.CardCache
import app.db.CardSnapshot
import app.db.Deck
import db.DefaultDeck
import mapping.DeckCardMapper
import com.pixplicity.easyprefs.library.Prefs
import app.support.RepositoryProvider
import ui.BaseFragment
import app.viewmodel.BaseDeckViewModel

class DefaultDecksFragment : BaseFragment() {

    private val viewModel by viewModels<BaseDeckViewModel> {
        RepositoryProvider.createDeckViewModelFactory(requireContext())
    }

    private var _binding: FragmentDefaultDecksBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: CardCountAdapter

    /**
     * One pool per fragment instance, so its views never outlive the activity; up to 10 idle views
     * of view type 0 are kept.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool().apply {
        setMaxRecycledViews(0, 10)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDefaultDecksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Called again on each picker change, so the confirm listener always captures the deck for the
     * count now shown.
     */
    private fun bindDeck(deck: DefaultDeck) {
        setCards(deck.cards)

        binding.confirmButton.setOnClickListener {
            // Clearing the listener first makes a quick second tap do nothing, so one deck is
            // saved and one navigation issued per bind.
            binding.confirmButton.setOnClickListener(null)
            val newDeck = Deck(2, DeckCardMapper.toCards(deck.cards))
            newDeck.shuffle()
            viewModel.saveDeck(newDeck)
            Prefs.putInt("last_player_count", binding.playerCountPicker.cardCount)
            // The names screen receives the number of cards in the new deck and the deck's id.
            val action = DefaultDecksFragmentDirections.toNames(newDeck.cardIds.size, newDeck.id)
            findNavController().navigate(action)
        }
    }

    private fun setCards(cards: List<CardSnapshot>) {
        adapter.updateCards(cards)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val lastPlayerCount = Prefs.getInt("last_player_count", 6)
        val layoutManager = GridLayoutManager(requireContext(), 3)

        // Starts empty; the bindDeck call at the end of this method fills it.
        adapter = CardCountAdapter(ArrayList()) { showCard(it) }

        binding.cardsRecyclerView.adapter = adapter
        binding.cardsRecyclerView.layoutManager = layoutManager
        binding.cardsRecyclerView.setRecycledViewPool(sharedViewPool)

        binding.playerCountPicker.minValue = 3
        // Allows 3 to 28 players.
        binding.playerCountPicker.maxValue = binding.playerCountPicker.minValue + 25
        binding.playerCountPicker.cardCount = lastPlayerCount

        // Every count the picker can reach must have a default deck in CardCache, as the !! throws
        // otherwise.
        binding.playerCountPicker.onCountChangedListener = {
            bindDeck(CardCache.getDefaultDeck(it)!!)
        }
        bindDeck(CardCache.getDefaultDeck(lastPlayerCount)!!)
    }
}
