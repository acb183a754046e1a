/*
 * Lets players enter their names before a deal. Names from the previous deal prefill a
 * three-column grid, and the deal button only gets its click listener once the view model delivers
 * a non-null deck. Dealing stores the deck's player names in the "last_players" preference, saves
 * the deck through the view model and navigates to the take-cards destination with the same deck
 * id. A menu item opens a confirmation dialog that resets every name. While that dialog is
 * showing, the deal button and the grid are disabled, and any way of dismissing it enables them
 * again.
 */
package com.dorvoto.mafiacards.app.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvoto.mafiacards.app.R
import args.NamesArgs
import databinding.NamesFragmentBinding
import app.db.Deck
import app.db.DeckSerializer
import com.pixplicity.easyprefs.library.Prefs
import app.support.RepositoryProvider
import app.ui2.PlayerNameAdapter
import app.viewmodel.DeckViewModel

class NamesFragment : Fragment() {
    private val args: NamesArgs by navArgs()

    private var binding: NamesFragmentBinding? = null
    private val deckSerializer = DeckSerializer()
    private lateinit var adapter: PlayerNameAdapter
    private lateinit var deck: Deck
    /**
     * The factory reads args and requireContext(), so it only works once the fragment is attached.
     * Its first use is in onViewCreated.
     */
    private val viewModel by viewModels<DeckViewModel>() {
        RepositoryProvider.createDeckCardsProvider(
            requireContext(),
            args.deckId
        )
    }

    /**
     * A non-null deck is copied with the adapter's names as its players. A null deck returns early
     * and leaves the earlier deck and listener as they were. The listener is set only after the
     * lateinit deck is assigned, because onDealClick reads that deck.
     */
    private fun onDeckLoaded(deck: Deck?) {
        if (deck != null) {
            this.deck = deck.copy(players = adapter.getPlayers())
        } else {
            return
        }
        binding!!.dealButton.setOnClickListener { view -> this.onDealClick(view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val nameCount = args.playersCount
        // Names from the last game, without blanks, padded with empty names up to nameCount
        val nameData = Prefs.getString("last_players", "")
            .let { deckSerializer.toList(it) }.filter { !it.isBlank() }
        // Example: nameCount 4 with saved names "Ann", "" and "Bob". The blank is filtered out,
        // leaving ["Ann","Bob"], which pads to ["Ann","Bob","",""]. Saved names past nameCount are
        // dropped.
        val defaultNames = MutableList(nameCount) { i ->
            nameData.getOrElse(i) { "" }
        }
        adapter = PlayerNameAdapter(defaultNames)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NamesFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding!!.recyclerView.adapter = adapter
        viewModel.deckLiveData.observe(viewLifecycleOwner, this::onDeckLoaded)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_names, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.clear_names -> {
                showClearDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The saved preference and the saved deck both take their players from deck.players, which
     * came from the adapter when the deck loaded.
     */
    private fun onDealClick(view: View) {
        binding!!.recyclerView.isEnabled = false
        val names = deckSerializer.fromList(deck.players)
        Prefs.putString("last_players", names)
        viewModel.saveDeck(deck)
        NamesFragmentDirections.toTakeCards(
            args.deckId
        ).run {
            findNavController().navigate(this)
        }
    }

    /**
     * Both controls stay disabled until onClearDismissed runs. The dismiss listener fires after
     * the positive button, after the negative button, or after a cancel by back or an outside
     * touch.
     */
    private fun showClearDialog() {
        binding!!.dealButton.isEnabled = false
        binding!!.recyclerView.isEnabled = false
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.clear_names)
            .setMessage(R.string.clear_names_dialog_message)
            .setPositiveButton(R.string.clear, this::onClearConfirmed)
            .setNegativeButton(android.R.string.cancel, this::onCancelClick)
            .setOnDismissListener(this::onClearDismissed)
            .create().show()
    }

    private fun onClearConfirmed(d: DialogInterface, id: Int) {
        adapter.resetNames()
    }

    /**
     * Has nothing to do because the button dismisses the dialog anyway, and re-enabling is left to
     * onClearDismissed.
     */
    private fun onCancelClick(d: DialogInterface, id: Int) {}

    private fun onClearDismissed(d: DialogInterface) {
        binding!!.dealButton.isEnabled = true
        binding!!.recyclerView.isEnabled = true
    }
}
