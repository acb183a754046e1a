/*
 * Lists the card descriptions supplied by CardsViewModel in a ListView. Each emission of the cards
 * LiveData swaps in a new RolesArrayAdapter built over that list.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.application.MafiaApp
import app.db.Describable
import app.support.RepositoryProvider
import app.ui2.RolesArrayAdapter
import app.viewmodel.CardsViewModel

class RulesFragment : Fragment() {

    private val viewModel by viewModels<CardsViewModel>(){
        RepositoryProvider.createCardViewModelFactory(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_rules, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rulesList = view.findViewById<ListView>(R.id.game_type_listview)
        // The observer is bound to viewLifecycleOwner, so it stops delivering once the view is
        // destroyed and is registered again when the view is recreated.
        viewModel.cards.observe(viewLifecycleOwner) {
            onRulesLoaded(rulesList, it)
        }
    }

    /**
     * The adapter gets the application instance as its context rather than the fragment's.
     * MafiaApp.instance must be set or the `!!` throws.
     */
    private fun onRulesLoaded(rulesList: ListView, cards: List<Describable>) {
        rulesList.adapter = RolesArrayAdapter(
            MafiaApp.instance!!,
            cards
        )
    }
}
