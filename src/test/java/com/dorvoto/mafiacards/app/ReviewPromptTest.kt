/*
 * Drives the review prompt, which is decided when the Take cards screen resumes. The run count is
 * set in the app's shared preferences, then the screen is paused and resumed to re-run the check.
 * The network state is toggled through the connectivity shadow. Each button's effect is read back
 * through AppHelper.
 */
package com.dorvoto.mafiacards.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import app.support.AppHelper
import app.support.PreferenceKeys
import com.dorvoto.mafiacards.app.GameSteps.app
import com.dorvoto.mafiacards.app.GameSteps.clickDialog
import com.dorvoto.mafiacards.app.GameSteps.deal
import com.dorvoto.mafiacards.app.GameSteps.openNames
import com.dorvoto.mafiacards.app.GameSteps.shownDialog
import com.dorvoto.mafiacards.app.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {

    @After
    fun tearDown() = TestApp.closeDatabase()

    private val prefs get() = app.getSharedPreferences("com.mafia.app", Context.MODE_PRIVATE)

    /**
     * commit writes synchronously, so the new count is in place before the next resume reads it.
     */
    private fun runCount(count: Int) = prefs.edit().putInt(PreferenceKeys.runCountKey(), count).commit()

    /** The app up to the Take cards screen, whose resume decides on the prompt. */
    private fun toTakeCards(): ActivityController<MainActivity> {
        val controller = TestApp.start()
        controller.get().openNames()
        controller.get().deal()
        return controller
    }

    private fun ActivityController<MainActivity>.resumeAgain() {
        // Pausing then resuming runs the screen's resume check again without recreating the
        // activity.
        pause().resume()
        TestApp.idle()
    }

    /**
     * Only a framework AlertDialog that is still showing counts as the prompt; anything else gives
     * null.
     */
    private fun prompt() = (shownDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }

    /** Third run with a network: the prompt; Rate now opens the store page and marks the review done. */
    @Test
    fun rateNowOpensTheStore() {
        runCount(3)
        val activity = toTakeCards().get()
        prompt()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.dorvoto.mafiacards.app", intent.dataString)
        // Rating marks the review as done, and shouldShowIntro turns false.
        assertFalse(AppHelper.shouldShowIntro(activity)!!)
    }

    /** The rule's branches: run count 0, no network, Later (+8 to the level), a non-multiple, Never, done. */
    @Test
    fun reviewRuleBranches() {
        val controller = toTakeCards()
        // A fresh app has no run count stored, so no prompt appears.
        assertNull(prompt())

        runCount(3)
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The real network info is saved so that it can be restored after the no-network case.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        controller.resumeAgain()
        assertNull(prompt())

        connectivity.setActiveNetworkInfo(network)
        controller.resumeAgain()
        clickDialog(DialogInterface.BUTTON_NEUTRAL)
        // Later raises the level by 8, to 11, but leaves the review still pending.
        assertEquals(11, AppHelper.getMaxLevel(app))
        assertTrue(AppHelper.shouldShowIntro(app)!!)
        controller.resumeAgain()
        // A count of 3 is not a multiple of the new level 11, so no prompt appears. Raising the
        // count to 22, twice 11, brings the prompt back.
        assertNull(prompt())

        runCount(22)
        controller.resumeAgain()
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        // Never marks the review done, so no later resume prompts again.
        assertFalse(AppHelper.shouldShowIntro(app)!!)
        controller.resumeAgain()
        assertNull(prompt())
    }
}
