/*
 * Reads and writes a few app-wide counters and flags in one private preferences file, with key
 * names from PreferenceKeys, and opens the store page or an email chooser. getRunCount and
 * getMaxLevel seed their keys with 0 and 3 on first read. incrementRunCount and addLevelBonus read
 * with the same defaults, so they also work before any seeding.
 */
package app.support

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import androidx.core.net.toUri
import app.db.CardCache
import app.db.GameType

object AppHelper {

    fun getRunCount(context: Context): Int? {
        val prefs = context.getSharedPreferences("com.mafia.app", Context.MODE_PRIVATE)
        val key = PreferenceKeys.runCountKey()
        return if (prefs.contains(key)) {
            prefs.getInt(key, 0)
        } else {
            // The first call writes 0 so the key exists afterwards; edit here applies the change
            // asynchronously rather than committing it.
            prefs.edit { putInt(key, 0) }
            0
        }
    }

    fun getMaxLevel(context: Context): Int? {
        val prefs = context.getSharedPreferences("com.mafia.app", Context.MODE_PRIVATE)
        val key = PreferenceKeys.levelKey()
        return if (prefs.contains(key)) {
            prefs.getInt(key, 3)
        } else {
            prefs.edit { putInt(key, 3) }
            3
        }
    }

    fun incrementRunCount(context: Context) {
        val prefs = context.getSharedPreferences("com.mafia.app", Context.MODE_PRIVATE)
        val key = PreferenceKeys.runCountKey()
        val count = prefs.getInt(key, 0)
        val newCount = count + 1
        prefs.edit { putInt(key, newCount) }
    }

    fun addLevelBonus(context: Context) {
        val prefs = context.getSharedPreferences("com.mafia.app", Context.MODE_PRIVATE)
        val key = PreferenceKeys.levelKey()
        val level = prefs.getInt(key, 3)
        // Adds 8 to the stored level, or to the default 3 when absent, so the first bonus stores
        // 11.
        prefs.edit { putInt(key, level + 8) }
    }

    fun shouldShowIntro(context: Context): Boolean? {
        val prefs = context.getSharedPreferences("com.mafia.app", Context.MODE_PRIVATE)
        val watched = prefs.getBoolean(PreferenceKeys.introKey(), false)
        // True until markIntroShown stores true under the same key.
        return !watched
    }

    fun rateApp(activity: Activity) {
        val packageName = activity.packageName
        // Tries the store app's market URI first and, if no activity can handle it, opens the web
        // store page for the same package.
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=$packageName".toUri()
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "http://play.google.com/store/apps/details?id=$packageName".toUri()
                )
            )
        }
    }

    fun contactSupport(activity: Activity) {
        // SENDTO with a mailto URI limits the handlers to email apps; the chooser below has an
        // empty title and the body is left empty.
        val intent = Intent(Intent.ACTION_SENDTO, "mailto:support@mail.example".toUri())
        // The subject is the title of the role from the other game type
        val role = CardCache.findCard(if (CardCache.getGameType() == GameType.Werewolf) "mafia" else "werewolf")!!
        intent.putExtra(Intent.EXTRA_SUBJECT, role.title)
        intent.putExtra(Intent.EXTRA_TEXT, "")
        activity.startActivity(Intent.createChooser(intent, ""))
    }

    fun markIntroShown(context: Context) {
        val prefs = context.getSharedPreferences("com.mafia.app", Context.MODE_PRIVATE)
        prefs.edit { putBoolean(PreferenceKeys.introKey(), true) }
    }

}
