/*
 * Shows a sticky banner ad whose width matches its container. After the container's first layout
 * pass, the fragment measures the container width, builds a banner size from it, then sets up the
 * container's banner view and loads an ad into it. The banner is kept in adView so it can be
 * destroyed when the view is torn down, or when an ad finishes loading after the activity has
 * gone.
 */
package com.dorvoto.mafiacards.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import databinding.AdsYaBinding
import kotlin.math.roundToInt

class AdsYaFragment : Fragment() {
    private var adView: BannerAdView? = null
    private lateinit var binding: AdsYaBinding

    companion object {

        private const val BANNER_AD_UNIT_ID = "YOUR_AD_UNIT_ID"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AdsYaBinding.inflate(layoutInflater).apply {

            // Setup waits for a global layout pass so that the container has a measured width
            // before computeAdSize reads it.
            adContainerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {

                    // The listener unregisters itself first, so the banner is set up and loaded
                    // only once, even though global layout fires on every layout pass.
                    adContainerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    adView = setupAdView(computeAdSize())

                }

            })

        }

        return binding.root
    }

    private fun setupAdView(sizeBanner: BannerAdSize): BannerAdView {
        return binding.adContainerView.apply {
            setAdSize(sizeBanner)
            setAdUnitId(BANNER_AD_UNIT_ID)
            setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    // This is true when the activity is null or already destroyed, and in that
                    // case the just-loaded banner is released.
                    if (activity?.isDestroyed != false) {
                        adView?.destroy()
                        return
                    }
                }
                override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                }
                override fun onAdClicked() {
                }
                override fun onLeftApplication() {
                }
                override fun onReturnedToApplication() {
                }
                override fun onImpression(impressionData: ImpressionData?) {
                }
            })
            loadAd(AdRequest.Builder().build())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // The banner is released before the view hierarchy goes away; if setup never ran, adView
        // is still null and nothing happens.
        adView?.destroy()
        super.onDestroyView()
    }

    private fun computeAdSize(): BannerAdSize {
        // Use the ad container's width for the ad width.
        // If the container hasn't been laid out, default to the full screen width.
        val displayMetrics = resources.displayMetrics
        var adWidthPixels: Float = binding.adContainerView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = displayMetrics.widthPixels.toFloat()
        }
        // Pixels are converted to density-independent units, which stickySize takes. For example,
        // 1080 px at density 2.625 gives 411.43, which rounds to 411.
        val adWidth = (adWidthPixels / displayMetrics.density).roundToInt()

        return BannerAdSize.stickySize(requireContext(), adWidth)
    }

}
