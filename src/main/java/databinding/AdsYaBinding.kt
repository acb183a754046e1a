/*
 * Inflates the ads_ya layout and holds its root and banner view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvoto.mafiacards.app.R
import com.yandex.mobile.ads.banner.BannerAdView

/**
 * View binding of R.layout.ads_ya: each field is the view whose id is the field name.
 */
class AdsYaBinding private constructor(
    val root: View,
    val adContainerView: BannerAdView
) {

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): AdsYaBinding {
            // The parent is passed only for layout parameters; when attachToParent is set the root
            // is added by hand, which needs a non-null parent.
            val root = inflater.inflate(R.layout.ads_ya, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return AdsYaBinding(
                root,
                root.findViewById(R.id.adContainerView)
            )
        }
    }

}
