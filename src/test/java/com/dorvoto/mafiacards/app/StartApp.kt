/*
 * Starts MainActivity without any test setup, prints the visible texts of the toolbar, the
 * navigation host and any dialog that is showing, then draws the window into a PNG file. It
 * asserts nothing; it only writes output to look at.
 */
package com.dorvoto.mafiacards.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dorvoto.mafiacards.app.activity.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The app's start: launches MafiaApp and MainActivity, prints the main screen and saves a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @After
    fun tearDown() = TestApp.closeDatabase()

    @Test
    fun start() {
        // setup runs the activity to resumed, and idling the main looper runs the posted work,
        // such as showing a dialog.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Toolbar title: " + activity.findViewById<Toolbar>(R.id.toolbar).title)
        printTexts(activity.findViewById(R.id.mafia_nav_fragment))
        val dialog = ShadowDialog.getLatestDialog()
        // No first-start flag is stored beforehand, so a dialog may be showing.
        if (dialog != null && dialog.isShowing) {
            println("Dialog:")
            printTexts(dialog.window!!.decorView)
        }
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size. Native graphics mode makes the drawing
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped along with all of its children.
        if (!view.isShown) return
        // Button is checked first because a Button is also a TextView. Buttons print in brackets,
        // even with empty text.
        if (view is Button) println("  [" + view.text + "]")
        else if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
