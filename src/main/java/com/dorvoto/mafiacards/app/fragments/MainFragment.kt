/*
 * Home screen: shows the title for the current game type and buttons that navigate to default
 * decks, own deck, rules, players and the previous game, plus a settings menu item. Click
 * listeners are set on each resume and cleared by clearClickListeners once navigation moves away
 * from the start destination. For this, the fragment registers itself as a destination listener in
 * onResume and removes itself in onDestroyView. On first start a dialog asks for the game type;
 * confirming stores it and recreates the activity. The previous-game button shows only while the
 * view model holds a deck.
 */
package com.dorvoto.mafiacards.app.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import com.dorvoto.mafiacards.app.R
import app.ui2.GameTypeAdapter
import databinding.FragmentMainBinding
import app.db.CardCache
import app.db.Deck
import app.db.GameType
import com.pixplicity.easyprefs.library.Prefs
import app.support.RepositoryProvider
import app.viewmodel.DeckViewModel

class MainFragment : Fragment(), NavController.OnDestinationChangedListener {

    private val viewModel: DeckViewModel by viewModels {
        RepositoryProvider.createDeckCardsProvider(requireContext(), 4)
    }

    /**
     * Kept so onResume can avoid opening a second dialog and onDestroyView can dismiss it.
     */
    private var gameTypeDialog: Dialog? = null

    private fun setupRulesButton() {
        binding.rulesButton.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_rulesFragment)
        }
    }

    private var _binding: FragmentMainBinding? = null
    private val binding get() = _binding!!

    private fun showGameTypeDialog() {
        // The adapter starts with the current game type's ordinal as the selected position.
        // Tapping a row only moves that selection until OK is pressed.
        val adapter = GameTypeAdapter(CardCache.getGameType().ordinal)
        val view =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_game_type_dialog, null)
        view.findViewById<TextView>(R.id.title).setText(R.string.select_game_variation)
        view.findViewById<TextView>(R.id.message).setText(R.string.game_variation_dialog_info)
        val listView = view.findViewById<ListView>(R.id.listview)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            adapter.selectedPosition = position
        }

        // On OK the selected position is read as an index into GameType.values(), so position 1
        // stores the key of the second constant under "pref_theme". Closing the dialog any other
        // way leaves "is_first_start" true, so the dialog shows again on the next resume.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                Prefs.putString("pref_theme", GameType.values()[adapter.selectedPosition].key)
                Prefs.putBoolean("is_first_start", false)
                requireActivity().recreate()
            }
            .create()
        gameTypeDialog = dialog
        dialog.show()
    }

    private fun updateTitle() {
        // Any game type other than Mafia gets the werewolf title, both in the action bar and on
        // screen.
        val titleRes = if (CardCache.getGameType() == GameType.Mafia) {
            R.string.role_mafia
        } else {
            R.string.role_werewolf
        }
        // Requires the host activity to be an AppCompatActivity with a support action bar;
        // otherwise the cast or the !! throws.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar!!.setTitle(titleRes)
        binding.gameTitle.setText(titleRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Declares the options menu so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> findNavController().navigate(R.id.action_mainFragment_to_settingsFragment)
        }
        // The settings item is not consumed here; the call to super decides the returned value.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // deckLiveData drives only the visibility of the previous-game button.
        viewModel.deckLiveData.observe(viewLifecycleOwner, ::updatePrevGameVisibility)
    }

    /**
     * Called when navigation leaves the start destination. setupViews in onResume sets these
     * listeners again.
     */
    private fun clearClickListeners() {
        binding.defaultDecksButton.setOnClickListener(null)
        binding.deckButton.setOnClickListener(null)
        binding.rulesButton.setOnClickListener(null)
        binding.prevGame.setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()
        updateTitle()
        // Runs on every resume, which restores the listeners cleared when the user navigated away.
        setupViews()
        // NavController calls a newly added listener at once with the current destination. Removed
        // first, so a resume without a new view does not register it twice.
        findNavController().removeOnDestinationChangedListener(this)
        findNavController().addOnDestinationChangedListener(this)
        // Not shown again while the dialog of an earlier resume still shows.
        if (Prefs.getBoolean("is_first_start", true) && gameTypeDialog?.isShowing != true) {
            showGameTypeDialog()
        }
    }

    // Once navigation leaves the start destination, the buttons stop reacting to clicks.
    override fun onDestinationChanged(
        controller: NavController, destination: NavDestination, arguments: Bundle?
    ) {
        // The first callback, right after the listener is added in onResume, reports the current
        // destination; when that is the start destination, the listeners stay.
        val startDestId = controller.graph.startDestination
        val isDifferentDestination = startDestId != destination.id
        if (isDifferentDestination) {
            clearClickListeners()
        }
    }


    private fun setupViews() {
        setupPrevGameButton()
        setupDefaultDecksButton()
        setupDeckButton()
        setupRulesButton()
        setupPlayersButton()
    }

    private fun setupDeckButton() {
        binding.deckButton.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_deckFragment)
        }
    }

    private fun setupDefaultDecksButton() {
        binding.defaultDecksButton.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_defaultDecksFragment)
        }
    }

    private fun setupPlayersButton() {
        binding.playersButton.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_playersFragment)
        }
    }


    private fun updatePrevGameVisibility(deck: Deck?) {
        // GONE also frees the button's space in the layout while no deck exists.
        binding.prevGame.visibility = if (deck == null) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        // The listener is removed before the binding is nulled, because a later destination change
        // would call clearClickListeners, and reading binding without a view throws.
        gameTypeDialog?.dismiss()
        findNavController().removeOnDestinationChangedListener(this)
        super.onDestroyView()
        _binding = null
    }

    private fun setupPrevGameButton() {
        binding.prevGame.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_prevGameFragment)
        }
    }

}
