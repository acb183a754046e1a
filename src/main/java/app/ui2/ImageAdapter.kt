/*
 * Shows the card images from CardCache as selectable items and tracks one selected image id. A tap
 * moves the selection and redraws the two affected items, and getSelectedId reports the current
 * choice.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvoto.mafiacards.app.R
import app.db.CardCache

class ImageAdapter(
        selectedImageId: String
) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

	/**
	 * Pairs of image id and drawable resource; their order defines the adapter positions.
	 */
	private val images = CardCache.imageResources().toList()

	private var selectedId = selectedImageId

	/**
	 * Gives -1 when no image has that id.
	 */
	private fun getIndexOf(id: String) =
			images.indexOfFirst { it.first == id }

	fun getSelectedId() = selectedId

	class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val view = inflater.inflate(R.layout.view_image_adapter_item, parent, false)
		return ImageViewHolder(view)
	}

	override fun getItemCount(): Int = images.size

	/**
	 * Redraws the old selection before the id changes, then the new one, so only those two items
	 * refresh their highlight.
	 */
	private fun selectImage(id: String, @Suppress("UNUSED_PARAMETER") view: View) {
		notifyItemChanged(getIndexOf(selectedId))
		selectedId = id
		notifyItemChanged(getIndexOf(id))
	}

	override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
		val (id, imageId) = images[position]
		val image = holder.itemView.findViewById<ImageView>(R.id.image)
		image.setImageResource(imageId)
		image.setBackgroundResource(
				if (selectedId == id) R.color.image_background_selected
				else R.color.image_background
		)

		// Resource 0 clears the border, which recycled views may still carry from a selected item.
		val borderId = if (selectedId == id) R.drawable.red_border else 0
		holder.itemView.findViewById<View>(R.id.front_view)
				.setBackgroundResource(borderId)

		holder.itemView.setOnClickListener {
			selectImage(id, it)
		}
	}
}
