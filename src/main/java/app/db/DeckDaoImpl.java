package app.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the decks table. cardIds and players are lists kept in single string columns
 * through DeckSerializer.
 */
public final class DeckDaoImpl implements DeckDao {
    private final RoomDatabase database;

    private final b1.b_2<Deck> insertAdapter;

    private final DeckSerializer converter = new DeckSerializer();

    public DeckDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new b1.b_2<Deck>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `decks` (`id`,`cardIds`,`players`) VALUES (?,?,?)";
            }

            @Override
            public void g(final e1.f_2 statement, final Deck entity) {
                // id is a primitive int, so it needs no null check.
                statement.n(1, entity.getId());
                final String _tmp;
                _tmp = converter.fromList(entity.getCardIds());
                // A null from fromList takes the L path at the same position.
                if (_tmp == null) {
                    statement.L(2);
                } else {
                    statement.h(2, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = converter.fromList(entity.getPlayers());
                if (_tmp_1 == null) {
                    statement.L(3);
                } else {
                    statement.h(3, _tmp_1);
                }
            }
        };
    }

    @Override
    public void insertDeck(final Deck deck) {
        database.b();
        // t() only follows a normal return from h(); g() always runs.
        database.c();
        try {
            insertAdapter.h(deck);
            database.t();
        } finally {
            database.g();
        }
    }

    @Override
    public LiveData<Deck> observeDeck(final int id) {
        final String sql = "SELECT * FROM decks WHERE id = ?";
        final b1.d_2 statement = b1.d_2.c(sql, 1);
        int argIndex = 1;
        statement.n(argIndex, id);
        // statement is reused by every call() and reaches i() only in finalize. When no deck has
        // this id, the result is null.
        return database.i().d(new String[]{"decks"}, false, new Callable<Deck>() {
            @Override
            public Deck call() {
                final Cursor cursor = d1.c_2.b(database, statement, false, null);
                try {
                    final int _cursorIndexOfId = d1.b_2.b(cursor, "id");
                    final int _cursorIndexOfCardIds = d1.b_2.b(cursor, "cardIds");
                    final int _cursorIndexOfPlayers = d1.b_2.b(cursor, "players");
                    final Deck _result;
                    if(cursor.moveToFirst()) {
                        final int _idValue;
                        _idValue = cursor.getInt(_cursorIndexOfId);
                        final List<String> _cardIdsValue;
                        final String _tmp;
                        _tmp = cursor.getString(_cursorIndexOfCardIds);
                        // toList must undo fromList, or a stored deck reads back with different
                        // lists.
                        _cardIdsValue = converter.toList(_tmp);
                        final List<String> _playersValue;
                        final String _tmp_1;
                        _tmp_1 = cursor.getString(_cursorIndexOfPlayers);
                        _playersValue = converter.toList(_tmp_1);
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
                statement.i();
            }
        });
    }
}
