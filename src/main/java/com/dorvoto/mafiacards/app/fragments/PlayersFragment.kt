/*
 * Inflates a layout that has an add-player button and reports activity only as short toasts. Each
 * players list emitted by the view model is shown through its toString(), and each click on the
 * button shows a fixed message.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dorvoto.mafiacards.app.R
import app.support.RepositoryProvider
import app.viewmodel.PlayersViewModel

class PlayersFragment : Fragment() {

    /**
     * The factory comes from RepositoryProvider and is built lazily on first access, which happens
     * in onViewCreated after the fragment is attached.
     */
    private val viewModel by viewModels<PlayersViewModel>() {
        RepositoryProvider.createPlayerViewModelFactory(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tying the observer to viewLifecycleOwner stops toasts once the view is destroyed.
        viewModel.playersLiveData.observe(viewLifecycleOwner, this::onItemsChanged)
        view.findViewById<View>(R.id.add_player).setOnClickListener(this::onAddPlayerClick)
    }

    private fun onItemsChanged(items: List<String>) {
        Toast.makeText(requireContext(), items.toString(), Toast.LENGTH_SHORT).show()
    }

    private fun onAddPlayerClick(view: View) {
        Toast.makeText(requireContext(), "Click", Toast.LENGTH_SHORT).show()
    }


}
