/*
 * Launches the app, inserts two rows straight into the players table through ScreenKit.exec, and
 * checks what the players and add-player buttons show as toasts.
 */
package com.dorvoto.mafiacards.app

import com.dorvoto.mafiacards.app.GameSteps.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The players screen. */
@RunWith(RobolectricTestRunner::class)
class PlayersTest : ScreenKit() {
    @After fun tearDown() = TestApp.closeDatabase()

    @Test
    fun toastsTheStoredPlayersAndClick() {
        val activity = TestApp.launch()
        exec("INSERT INTO players (name) VALUES (?), (?)", "Ann", "Bob")
        activity.tap(R.id.playersButton)
        // The query answers off the main thread, so the test polls until the toast shows the
        // stored names in list form.
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "[Ann, Bob]" }
        activity.tap(R.id.add_player)
        assertEquals("Click", ShadowToast.getTextOfLatestToast())
    }
}
