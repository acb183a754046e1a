/*
 * Shows the cards of one stored deck in a three-column grid. Each cards emission replaces the
 * RecyclerView's adapter with a new DeckAdapter built from that card list and the deck's players.
 * The players are read from deckLiveData's current value at that moment and are not observed, so
 * the deck value has to be present whenever a card list arrives.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.R
import app.db.Describable
import app.support.RepositoryProvider
import app.ui2.DeckAdapter
import app.viewmodel.DeckViewModel

class PrevGameFragment : Fragment() {
    private val viewModel by viewModels<DeckViewModel>() {
        // The deck id passed to the provider is fixed at 4 here.
        RepositoryProvider.createDeckCardsProvider(requireContext(), 4)
    }

    private fun updateHistory(view: RecyclerView, cardList: List<Describable>) {
        // The `!!` throws if deckLiveData holds no value yet, so this depends on the deck being
        // loaded before the cards are delivered.
        view.adapter = DeckAdapter(cardList, viewModel.deckLiveData.value!!.players)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_prev_game, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        viewModel.cardsLiveData.observe(viewLifecycleOwner) {
            updateHistory(recyclerView, it)
        }
        // The layout manager is set after the observer is registered. This works because LiveData
        // only delivers once the view lifecycle is at least STARTED, which is after onViewCreated
        // returns.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
    }

}
