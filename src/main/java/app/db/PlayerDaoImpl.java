/*
 * Maps Player objects to the players table through a name column and an int id. The constructor
 * prepares an INSERT OR REPLACE statement and an id-based DELETE statement on the given
 * RoomDatabase. observePlayers returns LiveData whose Callable reads every row again whenever the
 * players table is reported changed.
 */
package app.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlayerDaoImpl implements PlayerDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Player> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<Player> deleteAdapter;

  public PlayerDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<Player>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the table. Any other id, such
        // as 7, is inserted as given.
        return "INSERT OR REPLACE INTO `players` (`name`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Player entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
        // The id is bound as a long with no null check, so 0 is what triggers the nullif above.
        statement.bindLong(2, entity.getId());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Player>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `players` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Player entity) {
        // Deletes by id alone; the player's name plays no part in the match.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public LiveData<List<Player>> observePlayers() {
    final String sql = "SELECT * FROM players";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    // statement is shared by every call() and handed to release() only in finalize.
    return database.getInvalidationTracker().createLiveData(new String[]{"players"}, false, new Callable<List<Player>>() {
      @Override
      public List<Player> call() {
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          // An empty table yields an empty list rather than null.
          final List<Player> _result = new ArrayList<Player>(cursor.getCount());
          while(cursor.moveToNext()) {
            final Player _item;
            final String _nameValue;
            _nameValue = cursor.getString(_cursorIndexOfName);
            // Player is built from the name alone, and the id is applied afterwards through setId,
            // so both columns end up on the returned object.
            _item = new Player(_nameValue);
            final int _idValue;
            _idValue = cursor.getInt(_cursorIndexOfId);
            _item.setId(_idValue);
            _result.add(_item);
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
