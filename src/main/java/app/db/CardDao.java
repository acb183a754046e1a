/*
 * Card persistence contract: synchronous lookup, insert and delete, plus LiveData views of one
 * card or all cards.
 */
package app.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface CardDao {
    Card findCardById(final String identity);

    void insertCard(final Card card);

    void deleteCard(final Card card);

    LiveData<Card> observeCardById(final String identity);

    LiveData<List<Card>> observeAllCards();
}
