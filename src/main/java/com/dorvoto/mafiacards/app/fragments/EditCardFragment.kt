/*
 * Edits an existing card, reusing the inputs of the parent add-card screen for title, description
 * and image. The card is observed by the id passed as a navigation argument, and each emission
 * stores it and refills the inputs. Text watchers on both fields, and image changes, recompute
 * whether the save menu item shows. Saving, or a delete the user confirms, goes through the view
 * model and then navigates back.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import com.dorvoto.mafiacards.app.R
import app.db.Card
import ui.EditCardFragmentArgs

class EditCardFragment : AddCardFragment() {

    private val args: EditCardFragmentArgs by navArgs()

    /**
     * Null until observeCard first emits; the change check, save and delete all read it.
     */
    private var card: Card? = null

    /**
     * Example: with a loaded title "Doctor", clearing the title gives false because it is blank,
     * and typing "Doctor 2" gives true. Changing only the image also gives true, as long as the
     * title is not blank.
     */
    private fun canSave(): Boolean {
        val card = card ?: return false
        val title = titleEditText.text.toString()
        val description = descriptionEditText.text.toString()
        val isChanged =
            (title != card.title || description != card.description || selectedImageId != card.imageId)
        return title.isNotBlank() && isChanged
    }

    /**
     * Setting the texts fires the watchers, but the values equal the card's, so the save item
     * stays hidden right after loading.
     */
    private fun onCardLoaded(card: Card) {
        this.card = card
        titleEditText.setText(card.title)
        descriptionEditText.setText(card.description)

        setSelectedImage(card.imageId)

    }

    /**
     * Expects the card to be loaded. The card is deleted and the screen left only after the user
     * confirms.
     */
    private fun deleteCard() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_dialog_title)
            .setMessage(getString(R.string.delete_dialog_message, card!!.name))
            .setPositiveButton(R.string.delete) { _, _ ->
                viewModel.deleteCard(card!!)
                navigateBack()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .create()
            .show()
    }

    private fun updateMenuState() {
        // Does nothing until onCreateOptionsMenu has set menuSave.
        menuSave?.isVisible = canSave()
    }

    private fun onInputChanged(editable: Editable?) {
        updateMenuState()
    }

    override fun onImageChanged() {
        updateMenuState()
    }

    override fun setupTitleValidation() {
        descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                onInputChanged(s)
            }
        })

        titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                onInputChanged(s)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_edit_card, menu)
        // menuSave is kept so the watchers can show or hide it later; updateMenuState sets its
        // first state.
        menuSave = menu.findItem(R.id.save_btn)
        updateMenuState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save_btn -> {
                saveCard()
                navigateBack()
            }
            R.id.deleteButton -> deleteCard()
            else -> {
                // Returning false lets other handlers process items this screen does not know.
                return false
            }
        }
        return true
    }


    private fun saveCard() {
        val title = titleEditText.text.toString()
        val description = descriptionEditText.text.toString()
        // copy keeps every field of the loaded card except name, info and image.
        val newCard =
            card!!.copy(name = title, info = description, imageId = selectedImageId)
        viewModel.submitCard(newCard)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cardId = args.cardId
        viewModel.observeCard(cardId).observe(viewLifecycleOwner, ::onCardLoaded)
    }
}
