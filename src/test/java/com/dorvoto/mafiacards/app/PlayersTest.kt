package com.dorvoto.mafiacards.app

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 13: the players screen. */
@RunWith(RobolectricTestRunner::class)
class PlayersTest : ScreenKit() {
    @After fun tearDown() = TestApp.closeDatabase()

    @Test
    fun toastsTheStoredPlayersAndClick() {
        val activity = TestApp.launch()
        exec("INSERT INTO players (name) VALUES (?), (?)", "Ann", "Bob")
        activity.click(R.id.playersButton)
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "[Ann, Bob]" }
        activity.click(R.id.add_player)
        assertEquals("Click", ShadowToast.getTextOfLatestToast())
    }
}
