/*
 * Opens Settings through the toolbar menu, then taps preferences and picks items in the dialogs
 * they open. One test picks the Werewolf game type, then checks the stored value, the cleared card
 * cache and the recreated activity's theme and titles. The other test follows the rate dialog's
 * mail choice and store choice, then the web-page fallback when no store app resolves.
 */
package com.dorvoto.mafiacards.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.db.CardCache
import com.dorvoto.mafiacards.app.GameSteps.dialogTitle
import com.dorvoto.mafiacards.app.TestApp.current
import com.dorvoto.mafiacards.app.activity.MainActivity
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import theme.ThemePickerDialog

/** Settings, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : ScreenKit() {
    @After fun tearDown() = TestApp.closeDatabase()

    /**
     * Goes through the toolbar menu, so the fragment under test is the one that navigation
     * actually shows.
     */
    private fun MainActivity.settings(): PreferenceFragmentCompat {
        menu(R.id.settings)
        return current() as PreferenceFragmentCompat
    }

    private fun PreferenceFragmentCompat.tap(key: String) {
        findPreference<Preference>(key)!!.performClick()
        TestApp.idle()
    }

    /**
     * Clicks a row of the most recent dialog's list, and then idles so the click's effects finish.
     */
    private fun choose(position: Int) {
        val list = dialog().listView
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        TestApp.idle()
    }

    @Test
    fun gameTypeIsStoredAndTheActivityComesBackAsWerewolf() {
        val activity = TestApp.launch()
        val settings = activity.settings()
        // Fills the cache first, so the null check below shows that choosing a game type clears
        // it.
        CardCache.load()
        settings.tap("pref_theme")
        assertTrue(settings.parentFragmentManager.fragments.last() is ThemePickerDialog)
        choose(1)
        assertEquals("werewolf", Prefs.getString("pref_theme", ""))
        assertNull(ReflectionHelpers.getStaticField<Any?>(CardCache::class.java, "cards"))

        // Recreated in the werewolf theme, still on settings; the main screen is titled Werewolf.
        val again = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single() as MainActivity
        // Choosing the game recreated the activity, so the resumed one is a new instance.
        assertNotSame(activity, again)
        val toolbar = again.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(again.getColor(R.color.werewolf_primary), (toolbar.background as ColorDrawable).color)
        // Back leaves Settings for the main screen, where both titles now read Werewolf.
        again.onBackPressed(); TestApp.idle()
        assertEquals("Werewolf", toolbar.title)
        assertEquals("Werewolf", again.findViewById<TextView>(R.id.gameTitle).text.toString())
    }

    @Test
    fun rateOpensTheStoreOrWebPageAndSupportMailsWithTheOtherGamesTitle() {
        val activity = TestApp.launch()
        val settings = activity.settings()
        // Each call takes the next started intent, so every started activity is read once.
        val started = { shadowOf(activity).nextStartedActivity }

        settings.tap("pref_rate")
        assertEquals("Rate the app", dialogTitle())
        choose(1)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The current game is Mafia, so the mail subject carries the other game's title.
        assertEquals("Werewolf", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        settings.tap("pref_rate")
        choose(0)
        assertEquals("market://details?id=com.dorvoto.mafiacards.app", started().dataString)

        // No store app: only the web page resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorvoto.mafiacards.app"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            // Registers a browser for the web-page intent, making it the only one of the two
            // intents that resolves.
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        settings.tap("pref_rate")
        choose(0)
        assertEquals(web.dataString, started().dataString)
        // Nothing else was started, so the store intent did not go out as well.
        assertNull(started())
    }
}
