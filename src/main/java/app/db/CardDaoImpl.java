package app.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the cards table. Every statement uses the column order id, name, info, imageId, and
 * parameter positions 1 to 4 follow that order.
 */
public final class CardDaoImpl implements CardDao {
  private final RoomDatabase database;

  private final b1.b_2<Card> insertOrReplaceAdapter;

  private final b1.b_2<Card> insertOrAbortAdapter;

  private final b1.a_2<Card> deleteAdapter;

  public CardDaoImpl(final RoomDatabase database) {
    this.database = database;
    // Under SQLite's OR REPLACE, a row that clashes on a unique key is removed and this one
    // inserted, so saving an existing card overwrites it.
    this.insertOrReplaceAdapter = new b1.b_2<Card>(database) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `cards` (`id`,`name`,`info`,`imageId`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(final e1.f_2 statement, final Card entity) {
        // Each column is null-checked first because only non-null strings reach h. A null field
        // goes through L at the same position.
        if (entity.getId() == null) {
          statement.L(1);
        } else {
          statement.h(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.L(2);
        } else {
          statement.h(2, entity.getName());
        }
        if (entity.getInfo() == null) {
          statement.L(3);
        } else {
          statement.h(3, entity.getInfo());
        }
        if (entity.getImageId() == null) {
          statement.L(4);
        } else {
          statement.h(4, entity.getImageId());
        }
      }
    };
    // OR ABORT makes a clash fail the statement instead of overwriting the stored row.
    this.insertOrAbortAdapter = new b1.b_2<Card>(database) {
      @Override
      public String d() {
        return "INSERT OR ABORT INTO `cards` (`id`,`name`,`info`,`imageId`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(final e1.f_2 statement, final Card entity) {
        if (entity.getId() == null) {
          statement.L(1);
        } else {
          statement.h(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.L(2);
        } else {
          statement.h(2, entity.getName());
        }
        if (entity.getInfo() == null) {
          statement.L(3);
        } else {
          statement.h(3, entity.getInfo());
        }
        if (entity.getImageId() == null) {
          statement.L(4);
        } else {
          statement.h(4, entity.getImageId());
        }
      }
    };
    // Deletion matches on id alone; the passed card's name, info and imageId are ignored.
    this.deleteAdapter = new b1.a_2<Card>(database) {
      @Override
      public String d() {
        return "DELETE FROM `cards` WHERE `id` = ?";
      }

      @Override
      public void g(final e1.f_2 statement, final Card entity) {
        if (entity.getId() == null) {
          statement.L(1);
        } else {
          statement.h(1, entity.getId());
        }
      }
    };
  }

  @Override
  public Card findCardById(final String identity) {
    final String sql = "SELECT * FROM cards WHERE id = ?";
    final b1.d_2 statement = b1.d_2.c(sql, 1);
    int argIndex = 1;
    if (identity == null) {
      statement.L(argIndex);
    } else {
      statement.h(argIndex, identity);
    }
    database.b();
    final Cursor cursor = d1.c_2.b(database, statement, false, null);
    try {
      final int _cursorIndexOfId = d1.b_2.b(cursor, "id");
      final int _cursorIndexOfName = d1.b_2.b(cursor, "name");
      final int _cursorIndexOfInfo = d1.b_2.b(cursor, "info");
      final int _cursorIndexOfImageId = d1.b_2.b(cursor, "imageId");
      final Card _result;
      // Only the first row is used. When no row matches, the result is null and nothing is thrown.
      if(cursor.moveToFirst()) {
        final String _idValue;
        _idValue = cursor.getString(_cursorIndexOfId);
        final String _nameValue;
        _nameValue = cursor.getString(_cursorIndexOfName);
        final String _infoValue;
        _infoValue = cursor.getString(_cursorIndexOfInfo);
        final String _imageIdValue;
        _imageIdValue = cursor.getString(_cursorIndexOfImageId);
        _result = new Card(_idValue,_nameValue,_infoValue,_imageIdValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if reading a column throws, so the cursor never stays open.
      cursor.close();
      statement.i();
    }
  }

  @Override
  public void insertCard(final Card card) {
    database.b();
    database.c();
    // t() runs only when h() returns normally, while g() runs in every case. A throwing insert
    // therefore skips t() but still reaches g().
    try {
      insertOrReplaceAdapter.h(card);
      database.t();
    } finally {
      database.g();
    }
  }

  @Override
  public void deleteCard(final Card card) {
    database.b();
    database.c();
    // Same order as in insertCard: t() only after a normal return, g() always.
    try {
      deleteAdapter.h(card);
      database.t();
    } finally {
      database.g();
    }
  }

  @Override
  public LiveData<Card> observeCardById(final String identity) {
    final String sql = "SELECT * FROM cards WHERE id = ?";
    // Built once here and shared by every later call(). Each call opens and closes its own cursor.
    final b1.d_2 statement = b1.d_2.c(sql, 1);
    int argIndex = 1;
    if (identity == null) {
      statement.L(argIndex);
    } else {
      statement.h(argIndex, identity);
    }
    return database.i().d(new String[]{"cards"}, false, new Callable<Card>() {
      @Override
      public Card call() {
        final Cursor cursor = d1.c_2.b(database, statement, false, null);
        try {
          final int _cursorIndexOfId = d1.b_2.b(cursor, "id");
          final int _cursorIndexOfName = d1.b_2.b(cursor, "name");
          final int _cursorIndexOfInfo = d1.b_2.b(cursor, "info");
          final int _cursorIndexOfImageId = d1.b_2.b(cursor, "imageId");
          final Card _result;
          if(cursor.moveToFirst()) {
            final String _idValue;
            _idValue = cursor.getString(_cursorIndexOfId);
            final String _nameValue;
            _nameValue = cursor.getString(_cursorIndexOfName);
            final String _infoValue;
            _infoValue = cursor.getString(_cursorIndexOfInfo);
            final String _imageIdValue;
            _imageIdValue = cursor.getString(_cursorIndexOfImageId);
            _result = new Card(_idValue,_nameValue,_infoValue,_imageIdValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          cursor.close();
        }
      }

      // statement.i() waits for finalize because call() may run again after the first result.
      @Override
      protected void finalize() {
        statement.i();
      }
    });
  }

  @Override
  public LiveData<List<Card>> observeAllCards() {
    final String sql = "SELECT * FROM cards";
    final b1.d_2 statement = b1.d_2.c(sql, 0);
    return database.i().d(new String[]{"cards"}, false, new Callable<List<Card>>() {
      @Override
      public List<Card> call() {
        final Cursor cursor = d1.c_2.b(database, statement, false, null);
        try {
          final int _cursorIndexOfId = d1.b_2.b(cursor, "id");
          final int _cursorIndexOfName = d1.b_2.b(cursor, "name");
          final int _cursorIndexOfInfo = d1.b_2.b(cursor, "info");
          final int _cursorIndexOfImageId = d1.b_2.b(cursor, "imageId");
          // No rows give an empty list, never null; getCount only presizes it.
          final List<Card> _result = new ArrayList<Card>(cursor.getCount());
          while(cursor.moveToNext()) {
            final Card _item;
            final String _idValue;
            _idValue = cursor.getString(_cursorIndexOfId);
            final String _nameValue;
            _nameValue = cursor.getString(_cursorIndexOfName);
            final String _infoValue;
            _infoValue = cursor.getString(_cursorIndexOfInfo);
            final String _imageIdValue;
            _imageIdValue = cursor.getString(_cursorIndexOfImageId);
            _item = new Card(_idValue,_nameValue,_infoValue,_imageIdValue);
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
