/*
 * Sets up shared state when the process starts. It stores itself as the static instance,
 * configures Prefs, opens the database eagerly and loads CardCache on an IO coroutine.
 */
package com.dorvoto.mafiacards.app.application

import android.content.ContextWrapper
import androidx.multidex.MultiDexApplication
import app.db.CardCache
import com.dorvoto.mafiacards.app.data.AppDatabase
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MafiaApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this

        Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(packageName)
                .setUseDefaultSharedPreference(true)
                .build()

        // Reading readableDatabase forces the database open now; the isOpen result is discarded.
        AppDatabase.getDatabase(this)
                .openHelper
                .readableDatabase
                .isOpen

        GlobalScope.launch(Dispatchers.IO) {
            CardCache.load()
        }
    }

    companion object {
        var instance: MafiaApp? = null
            private set

        /**
         * Throws if it is called before onCreate has set instance.
         */
        fun getString(resId: Int): String = instance!!.resources.getString(resId)
    }

}
