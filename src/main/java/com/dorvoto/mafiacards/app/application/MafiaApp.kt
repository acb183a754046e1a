package com.dorvoto.mafiacards.app.application

import app.db.CardCache
import com.dorvoto.mafiacards.app.data.AppDatabase
import i9.h_2
import i9.u0_2
import kotlinx.coroutines.GlobalScope

class MafiaApp : v0.b_2() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first so getString works for everything started below.
        instance = this

        z6.a_2.a_3()
                .b(this)
                .c(0)
                .d(packageName)
                .e(true)
                .a()

        // Reading readableDatabase opens or creates the database here, on the main thread.
        AppDatabase.getInstance(this)
                .openHelper
                .readableDatabase
                .f0()

        h_2.b(GlobalScope, u0_2.a()) {
            CardCache.load()
        }
    }

    companion object {
        var instance: MafiaApp? = null
            private set

        /**
         * Throws NullPointerException if called before onCreate has assigned instance.
         */
        fun getString(resId: Int): String = instance!!.resources.getString(resId)
    }

}
