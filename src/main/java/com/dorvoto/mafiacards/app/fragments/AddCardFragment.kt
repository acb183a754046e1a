/*
 * Form screen for creating a card: a title, a description and an image picked from a grid dialog.
 * The save menu action stores a new card through the view model and navigates up. onViewCreated
 * binds the views, onCreateOptionsMenu captures the save item, and a text watcher shows or hides
 * that item as the title changes. Choices made in the picker dialog come back through
 * setSelectedImage, which updates the field, the preview and then the onImageChanged hook that
 * subclasses can override.
 */
package com.dorvoto.mafiacards.app.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.Card
import app.db.CardCache
import app.support.RepositoryProvider
import app.ui2.ImageAdapter
import app.viewmodel.CardViewModel
import com.dorvoto.mafiacards.app.R
import com.dorvoto.mafiacards.app.activity.MainActivity
import java.util.UUID

open class AddCardFragment : Fragment() {

    /**
     * Null until the options menu is created, so the title watcher's safe call does nothing before
     * then.
     */
    protected var menuSave: MenuItem? = null
    protected lateinit var titleEditText: TextView
    protected lateinit var descriptionEditText: TextView
    private lateinit var image: ImageView
    private lateinit var editImage: View

    /**
     * Owned by the fragment itself, so the view model lives only as long as this screen, not the
     * activity.
     */
    protected val viewModel: CardViewModel by viewModels(
            ownerProducer = {
                this
            },
            factoryProducer = {
                RepositoryProvider.createCardListViewModelFactory(requireContext())
            })

    private val imagePicker = ImagePicker()

    /**
     * A key into CardCache.imageResources(); only this class can set it, through setSelectedImage.
     */
    protected var selectedImageId: String = "question"
        private set

    private fun saveCard() {
        // A fresh random UUID on every save, so saving the same form twice gives two distinct ids.
        val cardId = UUID.randomUUID().toString()
        val title = titleEditText.text.toString()
        val description = descriptionEditText.text.toString()
        viewModel.addCard(Card(cardId, title, description, selectedImageId))
    }

    protected fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireActivity() as MainActivity
        val actionBar = activity.supportActionBar!!
        // Swaps the up arrow for a close icon. The !! relies on MainActivity having set a support
        // action bar in its onCreate.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_card, menu)
        menuSave = menu.findItem(R.id.save_btn)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card_form, null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.save_btn -> {
                saveCard()
                // Save and leave happen together; any other item returns false so that other
                // handlers can process it.
                navigateBack()
                return true
            }
            else -> return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        image = view.findViewById(R.id.image)
        editImage = view.findViewById(R.id.editImage)
        titleEditText = view.findViewById(R.id.cardTitleEditText)
        descriptionEditText = view.findViewById(R.id.cardDescriptionEditText)
        setupTitleValidation()

        val editImageListener = View.OnClickListener { view ->
            openImagePicker(view)
        }
        image.setOnClickListener(editImageListener)
        editImage.setOnClickListener(editImageListener)

        // Runs on every view creation, so a recreated view shows the last choice still held in the
        // field.
        setSelectedImage(selectedImageId)
    }

    private fun openImagePicker(view: View) {
        imagePicker.show(selectedImageId)
    }

    // The save action is only shown while the title is not blank
    protected open fun setupTitleValidation() {
        titleEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Null or whitespace-only text hides the save item: "  " hides it, while "A" shows
                // it.
                menuSave?.isVisible = s != null && !s.isBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Empty hook that runs after each image change.
     */
    protected open fun onImageChanged() {

    }

    protected fun setSelectedImage(imageId: String) {
        selectedImageId = imageId
        // The !! throws if the id has no drawable in the cache's image map.
        @DrawableRes val resId = CardCache.imageResources()[imageId]!!
        image.setImageResource(resId)
        onImageChanged()
    }

    protected inner class ImagePicker {
        private lateinit var adapter: ImageAdapter
        private fun buildPickerView(selectedImageId: String): View {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_images, null)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            // Kept in a field so that the OK callback can read the chosen image; each show builds
            // a new adapter.
            adapter = ImageAdapter(selectedImageId)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
            recyclerView.itemAnimator = null
            return view
        }

        private fun onImageConfirmed(dialog: DialogInterface, which: Int) {
            // Only OK applies the choice; Cancel has no listener, so the previous image stays.
            setSelectedImage(adapter.getSelectedId())
        }

        fun show(selectedImageId: String) {
            val view = buildPickerView(selectedImageId)
            val dialog = AlertDialog.Builder(requireContext())
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, this::onImageConfirmed)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
            // Removes the title bar; window features have to be requested before the dialog is
            // shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.show()
        }

    }
}
