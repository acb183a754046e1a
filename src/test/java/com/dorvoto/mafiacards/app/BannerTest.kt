package com.dorvoto.mafiacards.app

import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.util.ReflectionHelpers.getField

/** The banner of MainActivity, sized after the first layout and released when too late. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h700dp-xhdpi", shadows = [BannerTest.PendingLoad::class], instrumentedPackages = ["com.yandex.mobile.ads"])
class BannerTest {
    @After fun tearDown() = TestApp.closeDatabase()

    /** The ads stand-in, but a load finishes only when the test says so. */
    @Implements(BannerAdView::class)
    class PendingLoad : ShadowViewGroup() {
        var loads = 0
        var destroyed = false
        @Implementation fun loadAd(request: AdRequest) { loads++ }
        @Implementation fun destroy() { destroyed = true }
    }

    @Test
    fun sizedFromTheContainerInDpAndDestroyedWhenLoadedTooLate() {
        val activity = TestApp.launch()
        val banner = activity.findViewById<BannerAdView>(R.id.adContainerView)
        val shadow = Shadow.extract<PendingLoad>(banner)
        assertEquals(800, banner.width)
        assertEquals(400, getField<Int>(getField<Any>(banner, "adSize"), "width"))
        assertEquals(1, shadow.loads)
        val listener = getField<BannerAdEventListener>(banner, "listener")
        listener.onAdLoaded()
        assertFalse(shadow.destroyed)

        // A load still pending while the activity goes (here: recreated, as a game type change does).
        activity.recreate(); TestApp.idle()
        assertTrue(activity.isDestroyed)
        shadow.destroyed = false // released with its view already; the late load releases it too
        listener.onAdLoaded()
        assertTrue(shadow.destroyed)
    }
}
