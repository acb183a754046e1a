/*
 * Fills a list view with roles, each row showing the title, the description and the rank image.
 * Rows use a view holder: a freshly inflated row gets a Holder with its three child views stored
 * in its tag. A recycled row reuses that tag instead of looking the views up again.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dorvoto.mafiacards.app.R
import app.db.Describable

class RolesArrayAdapter(
	context: Context,
	values: List<Describable>
) : ArrayAdapter<Describable>(context, layoutRes, values) {

	/**
	 * Caches the three child views of one row; they are set once when the row is inflated and read
	 * on every bind.
	 */
	private class Holder {
		private var titleView: TextView? = null
		private var descriptionView: TextView? = null
		private var imageView: ImageView? = null

		fun getDescriptionView() = descriptionView

		fun getImageView() = imageView

		fun getTitleView() = titleView

		fun setDescriptionView(descriptionView: TextView) {
			this.descriptionView = descriptionView
		}

		fun setImageView(imageView: ImageView) {
			this.imageView = imageView
		}

		fun setTitleView(titleView: TextView) {
			this.titleView = titleView
		}
	}

	private val inflater =
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

	override fun getView(position: Int, convertView0: View?, parent: ViewGroup): View {
		// Items must be non-null; the !! throws otherwise.
		val item = getItem(position)!!

		// A null convertView0 means a new row is inflated and tagged. Otherwise the recycled
		// view's tag is cast back to Holder, which expects every recycled view to have come from
		// this adapter.
		val (convertView, holder) =
				if (convertView0 == null) {
					val passedView = inflater.inflate(layoutRes, parent, false)
					val newHolder = Holder()
					newHolder.setTitleView(passedView.findViewById(R.id.card_title))
					newHolder.setDescriptionView(passedView.findViewById(R.id.game_description))
					newHolder.setImageView(passedView.findViewById(R.id.card_image))
					passedView.tag = newHolder
					Pair(passedView, newHolder)
				}
				else {
					Pair(convertView0, convertView0.tag as Holder)
				}

		holder.getTitleView()!!.run {
			text = item.getTitle()
		}

		holder.getDescriptionView()!!.run {
			// Blank descriptions, including whitespace-only ones, are replaced by the
			// no_description string.
			var desc = item.getDescription()
			if(desc.isBlank()) {
				desc = this@RolesArrayAdapter.context.getString(R.string.no_description)
			}
			text = desc
		}

		holder.getImageView()!!.run {
			// The value from getRank() is used directly as a drawable resource id.
			setImageResource(item.getRank())
		}

		return convertView
	}

	companion object {
		/**
		 * Kept in the companion object because the superclass constructor call needs it before any
		 * instance property exists.
		 */
		private val layoutRes = R.layout.view_role
	}
}
