/*
 * Builds ViewModel factories wired to repositories over the app database. Each create method calls
 * the private builders anew, which call create on DAOs from AppDatabase.getDatabase. That call
 * always receives the application context rather than the caller's context.
 */
package app.support

import android.content.Context
import com.dorvoto.mafiacards.app.data.AppDatabase
import app.db.CardRepository
import app.db.DeckRepository
import app.db.PlayerRepository
import app.viewmodel.CardViewModelFactory
import app.viewmodel.CardViewModelFactory2
import app.viewmodel.DeckViewModelFactory
import app.viewmodel.DeckViewModelFactory2
import app.viewmodel.PlayerViewModelFactory

object RepositoryProvider {

    private fun buildCardRepository(context: Context): CardRepository {
        // Using applicationContext keeps an Activity passed in here from being handed on to the
        // database.
        val db = AppDatabase.getDatabase(context.applicationContext)
        return CardRepository.create(db.cardDao())
    }

    private fun buildDeckRepository(context: Context): DeckRepository {
        val db = AppDatabase.getDatabase(context.applicationContext)
        return DeckRepository.create(db.deckDao())
    }

    private fun buildPlayerRepository(context: Context): PlayerRepository {
        val db = AppDatabase.getDatabase(context.applicationContext)
        return PlayerRepository.create(db.playerDao())
    }

    /**
     * Deck factories take both a deck and a card repository; card and player factories take only
     * their own repository.
     */
    fun createDeckViewModelFactory(context: Context): DeckViewModelFactory {
        return DeckViewModelFactory(
            buildDeckRepository(context),
            buildCardRepository(context)
        )
    }

    fun createCardViewModelFactory(context: Context): CardViewModelFactory {
        return CardViewModelFactory(
            buildCardRepository(context)
        )
    }

    fun createCardListViewModelFactory(context: Context): CardViewModelFactory2 {
        return CardViewModelFactory2(
            buildCardRepository(context)
        )
    }

    /**
     * Same repositories as createDeckViewModelFactory, plus the deck id forwarded to the factory.
     */
    fun createDeckCardsProvider(context: Context, deckId: Int): DeckViewModelFactory2 {
        return DeckViewModelFactory2(
            buildDeckRepository(context),
            buildCardRepository(context),
            deckId
        )
    }

    fun createPlayerViewModelFactory(context: Context): PlayerViewModelFactory {
        return PlayerViewModelFactory(
            buildPlayerRepository(context)
        )
    }

}
