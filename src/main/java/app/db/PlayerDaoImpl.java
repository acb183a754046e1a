package app.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlayerDaoImpl implements PlayerDao {
  private final RoomDatabase database;

  private final b1.b_2<Player> insertAdapter;

  private final b1.a_2<Player> deleteAdapter;

  public PlayerDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new b1.b_2<Player>(database) {
      @Override
      public String d() {
        // nullif(?, 0) stores NULL when id is 0, so 0 stands for "no id yet". For example, id 0 is
        // written as NULL and id 7 stays 7.
        return "INSERT OR REPLACE INTO `players` (`name`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void g(final e1.f_2 statement, final Player entity) {
        if (entity.getName() == null) {
          statement.L(1);
        } else {
          statement.h(1, entity.getName());
        }
        // Always bound here, because nullif in the SQL handles the zero case.
        statement.n(2, entity.getId());
      }
    };
    this.deleteAdapter = new b1.a_2<Player>(database) {
      @Override
      public String d() {
        return "DELETE FROM `players` WHERE `id` = ?";
      }

      @Override
      public void g(final e1.f_2 statement, final Player entity) {
        // No nullif here: an id of 0 is compared as 0.
        statement.n(1, entity.getId());
      }
    };
  }

  @Override
  public LiveData<List<Player>> observePlayers() {
    final String sql = "SELECT * FROM players";
    final b1.d_2 statement = b1.d_2.c(sql, 0);
    // statement is shared by every call() and handed to i() only in finalize.
    return database.i().d(new String[]{"players"}, false, new Callable<List<Player>>() {
      @Override
      public List<Player> call() {
        final Cursor cursor = d1.c_2.b(database, statement, false, null);
        try {
          final int _cursorIndexOfName = d1.b_2.b(cursor, "name");
          final int _cursorIndexOfId = d1.b_2.b(cursor, "id");
          final List<Player> _result = new ArrayList<Player>(cursor.getCount());
          while(cursor.moveToNext()) {
            final Player _item;
            final String _nameValue;
            _nameValue = cursor.getString(_cursorIndexOfName);
            // Player's constructor takes only the name, so id is set afterwards from the id
            // column.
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
        statement.i();
      }
    });
  }
}
