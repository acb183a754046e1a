/*
 * Stores Deck objects in the decks table as an id plus two list columns, cardIds and players. Each
 * list is turned into a single string by a DeckSerializer before binding and rebuilt from the
 * string on reading. insertDeck writes through an INSERT OR REPLACE adapter inside a transaction
 * on the calling thread. observeDeck returns LiveData whose Callable re-reads the row whenever the
 * decks table changes. One serializer instance serves both the adapter and every query.
 */
package app.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeckDaoImpl implements DeckDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Deck> insertAdapter;

    /**
     * Converts the cardIds and players lists to the strings bound into their columns, and converts
     * the strings read back into List<String>.
     */
    private final DeckSerializer converter = new DeckSerializer();

    public DeckDaoImpl(final RoomDatabase database) {
        this.database = database;
        // On a uniqueness conflict REPLACE removes the stored deck row and writes this one, so
        // inserting a deck with an existing id updates it.
        this.insertAdapter = new EntityInsertionAdapter<Deck>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `decks` (`id`,`cardIds`,`players`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Deck entity) {
                // The id is bound as a number with no null check, unlike the two string columns.
                statement.bindLong(1, entity.getId());
                final String _tmp;
                _tmp = converter.fromList(entity.getCardIds());
                // A null from fromList takes the bindNull path at the same position.
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                final String _tmp_1;
                // The players list goes through the same fromList conversion as cardIds, at
                // position 3.
                _tmp_1 = converter.fromList(entity.getPlayers());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
            }
        };
    }

    @Override
    public void insertDeck(final Deck deck) {
        database.assertNotSuspendingTransaction();
        // setTransactionSuccessful() only follows a normal return from insert(); endTransaction()
        // always runs.
        database.beginTransaction();
        try {
            insertAdapter.insert(deck);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The id is bound once here, so the LiveData keeps tracking that deck. Observing a different
     * deck needs a new call.
     */
    @Override
    public LiveData<Deck> observeDeck(final int id) {
        final String sql = "SELECT * FROM decks WHERE id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int argIndex = 1;
        statement.bindLong(argIndex, id);
        // statement is reused by every call() and reaches release() only in finalize. When no deck
        // has this id, the result is null.
        return database.getInvalidationTracker().createLiveData(new String[]{"decks"}, false, new Callable<Deck>() {
            @Override
            public Deck call() {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int _cursorIndexOfCardIds = CursorUtil.getColumnIndexOrThrow(cursor, "cardIds");
                    final int _cursorIndexOfPlayers = CursorUtil.getColumnIndexOrThrow(cursor, "players");
                    final Deck _result;
                    if(cursor.moveToFirst()) {
                        final int _idValue;
                        // The id column is read with getInt to match the Deck constructor's int
                        // parameter.
                        _idValue = cursor.getInt(_cursorIndexOfId);
                        final List<String> _cardIdsValue;
                        final String _tmp;
                        _tmp = cursor.getString(_cursorIndexOfCardIds);
                        // A NULL cardIds column reaches toList as null, because getString returns
                        // null for it.
                        _cardIdsValue = converter.toList(_tmp);
                        final List<String> _playersValue;
                        final String _tmp_1;
                        _tmp_1 = cursor.getString(_cursorIndexOfPlayers);
                        _playersValue = converter.toList(_tmp_1);
                        // Argument order is id, cardIds and then players, matching the column
                        // lookups above.
                        _result = new Deck(_idValue,_cardIdsValue,_playersValue);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }
}
