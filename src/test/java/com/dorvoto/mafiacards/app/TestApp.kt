package com.dorvoto.mafiacards.app

import android.os.Looper
import androidx.fragment.app.Fragment
import com.dorvoto.mafiacards.app.activity.MainActivity
import com.dorvoto.mafiacards.app.data.AppDatabase
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Helpers shared by the tests: the app's start, the main looper and Room's background work. */
object TestApp {

    /** Starts MainActivity as the launcher does, optionally past the first-start dialog. */
    fun start(firstStart: Boolean = false): ActivityController<MainActivity> {
        if (!firstStart) com.pixplicity.easyprefs.library.Prefs.putBoolean("is_first_start", false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    fun launch(firstStart: Boolean = false): MainActivity = start(firstStart).get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds; Room answers on its own threads. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met in time")
    }

    /** The fragment shown by the navigation host. */
    fun MainActivity.current(): Fragment =
        supportFragmentManager.findFragmentById(R.id.mafia_nav_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The database is a process-wide singleton: each test's app gets a new one. */
    fun closeDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }
}
