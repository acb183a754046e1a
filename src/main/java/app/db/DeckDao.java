/*
 * Deck persistence: inserts a deck and observes one by int id.
 */
package app.db;

import androidx.lifecycle.LiveData;

public interface DeckDao {
    void insertDeck(final Deck deck);

    LiveData<Deck> observeDeck(final int id);
}
