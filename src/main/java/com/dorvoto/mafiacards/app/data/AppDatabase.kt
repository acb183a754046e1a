/*
 * Declares the cards, decks and players tables at schema version 1 and hands out one shared
 * database with a DAO for each table.
 */
package com.dorvoto.mafiacards.app.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.Card
import app.db.CardDao
import app.db.Deck
import app.db.DeckDao
import app.db.Player
import app.db.PlayerDao

/**
 * The app's database. Room builds AppDatabase_Impl, found by its name.
 */
@Database(entities = [Card::class, Deck::class, Player::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun cardDao(): CardDao

    abstract fun deckDao(): DeckDao

    abstract fun playerDao(): PlayerDao

    companion object {
        @Volatile
        private var database: AppDatabase? = null

        /**
         * Synchronized so two first calls cannot build two databases; the builder gets the
         * application context rather than the caller's.
         */
        @Synchronized
        fun getDatabase(context: Context): AppDatabase = database
            ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "mafia_cards.db")
                .build()
                .also { database = it }
    }
}
