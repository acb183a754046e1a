/*
 * Runs the app under Robolectric with FirebaseAnalytics instrumented, and routes its two reporting
 * methods through Recorder. Recorder appends each call to a shared list, then passes the call on
 * to the real implementation. The test walks from the main screen to the custom deck, opens add
 * card and goes back. It then checks the exact order of reports: for each screen, the game type
 * property comes first, then the screen name. It also expects Crashlytics collection, forced off
 * before launch, to read true once the app has started.
 */
package com.dorvoto.mafiacards.app

import android.app.Activity
import com.dorvoto.mafiacards.app.GameSteps.tap
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.*
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/** Every destination reports its screen and the game type to the real Firebase Analytics. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsTest.Recorder::class], instrumentedPackages = ["com.google.firebase.analytics"])
class AnalyticsTest : ScreenKit() {
    @After fun tearDown() = TestApp.closeDatabase()

    /** Notes each report, then hands it to the real FirebaseAnalytics. */
    @Implements(FirebaseAnalytics::class)
    class Recorder {
        // Robolectric injects the intercepted FirebaseAnalytics instance here, so each call can be
        // forwarded to that same object.
        @RealObject lateinit var real: FirebaseAnalytics

        @Implementation
        fun setCurrentScreen(activity: Activity, name: String?, override: String?) {
            reports += "screen $name"
            // reflector with @Direct runs the library's own method body and skips this
            // interception, so the real reporting still happens.
            reflector(Real::class.java, real).setCurrentScreen(activity, name, override)
        }

        @Implementation
        fun setUserProperty(name: String, value: String?) {
            reports += "$name=$value"
            reflector(Real::class.java, real).setUserProperty(name, value)
        }

        @ForType(FirebaseAnalytics::class)
        interface Real {
            @Direct fun setCurrentScreen(activity: Activity, name: String?, override: String?)
            @Direct fun setUserProperty(name: String, value: String?)
        }

        // The list is static and so outlives each test run, which is why the test clears it before
        // launching.
        companion object { val reports = mutableListOf<String>() }
    }

    @Test
    fun eachDestinationReportsItsScreenAndTheGameType() {
        Recorder.reports.clear()
        ReflectionHelpers.setField(FirebaseCrashlytics.getInstance(), "collectionEnabled", false)
        Prefs.putString("pref_theme", "werewolf")
        val activity = TestApp.launch()
        activity.tap(R.id.deckButton)
        activity.menu(R.id.add_card)
        activity.onBackPressed(); TestApp.idle()
        // Each of the four screens yields two entries, the property before the screen.
        // MainFragment, for example, gives mafia_game_type=werewolf and then screen MainFragment,
        // for eight entries in all.
        assertEquals(listOf("MainFragment", "CreateDeckFragment", "AddCardFragment", "CreateDeckFragment")
            .flatMap { listOf("mafia_game_type=werewolf", "screen $it") }, Recorder.reports)
        assertTrue(ReflectionHelpers.getField(FirebaseCrashlytics.getInstance(), "collectionEnabled"))
    }
}
