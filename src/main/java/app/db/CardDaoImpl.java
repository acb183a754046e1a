/*
 * Maps Card objects to and from rows of the cards table through four string columns: id, name,
 * info and imageId. Writes go through prebuilt Room adapters inside a transaction on the calling
 * thread, and findCardById reads one row synchronously. observeCardById and observeAllCards give a
 * query to the database's invalidation tracker. It returns LiveData whose Callable runs the SELECT
 * again each time the cards table is reported changed. Every read looks up the columns by name and
 * builds a Card, passing a NULL column on as null.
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

public final class CardDaoImpl implements CardDao {
  private final RoomDatabase database;

  /**
   * INSERT OR REPLACE: on a uniqueness conflict SQLite deletes the clashing row and writes the new
   * one, so insertCard overwrites instead of failing.
   */
  private final EntityInsertionAdapter<Card> insertOrReplaceAdapter;

  /**
   * INSERT OR ABORT: a constraint conflict makes the statement throw and undoes that statement's
   * changes.
   */
  private final EntityInsertionAdapter<Card> insertOrAbortAdapter;

  /**
   * Matches on id alone, so the other fields of the Card passed in have no effect on which row
   * goes.
   */
  private final EntityDeletionOrUpdateAdapter<Card> deleteAdapter;

  public CardDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<Card>(database) {
      @Override
      public String createQuery() {
        // Column order here fixes bind positions 1 to 4 below; reordering one without the other
        // stores values in the wrong columns.
        return "INSERT OR REPLACE INTO `cards` (`id`,`name`,`info`,`imageId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Card entity) {
        // Each column is null-checked first because only non-null strings reach bindString. A null
        // field goes through bindNull at the same position.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getInfo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getInfo());
        }
        if (entity.getImageId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImageId());
        }
      }
    };
    this.insertOrAbortAdapter = new EntityInsertionAdapter<Card>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `cards` (`id`,`name`,`info`,`imageId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Card entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getInfo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getInfo());
        }
        if (entity.getImageId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImageId());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Card>(database) {
      @Override
      public String createQuery() {
        // Only position 1, the id, is bound for this statement.
        return "DELETE FROM `cards` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Card entity) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so no row is deleted.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
  }

  /**
   * Runs on the calling thread and returns the first row whose id matches, or null when none does.
   */
  @Override
  public Card findCardById(final String identity) {
    final String sql = "SELECT * FROM cards WHERE id = ?";
    // The pooled query has one argument slot, and it is returned to the pool in the finally block.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    int argIndex = 1;
    // With a null identity the WHERE clause becomes `id = NULL`, which matches nothing, so the
    // method returns null.
    if (identity == null) {
      statement.bindNull(argIndex);
    } else {
      statement.bindString(argIndex, identity);
    }
    database.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      // Index lookup by name keeps the mapping correct whatever column order SELECT * yields; a
      // missing column throws IllegalArgumentException here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(cursor, "info");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(cursor, "imageId");
      final Card _result;
      // moveToFirst is false on an empty result, giving null; when several rows share an id, only
      // the first is read.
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
      // Closing the cursor and releasing the statement sit in finally so both happen even if a
      // getString or the Card constructor throws.
      cursor.close();
      statement.release();
    }
  }

  @Override
  public void insertCard(final Card card) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // setTransactionSuccessful() runs only when insert() returns normally, while endTransaction()
    // runs in every case. A throwing insert therefore skips setTransactionSuccessful() but still
    // reaches endTransaction().
    try {
      // Uses the REPLACE adapter, so inserting a card whose id already exists replaces the stored
      // row.
      insertOrReplaceAdapter.insert(card);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteCard(final Card card) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // Same order as in insertCard: setTransactionSuccessful() only after a normal return,
    // endTransaction() always.
    try {
      // handle returns the number of deleted rows, which is dropped here, so deleting a card not
      // in the table completes without error.
      deleteAdapter.handle(card);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * The identity is bound once, when this method runs. Each later re-query reuses that same value,
   * so a new id needs a new call.
   */
  @Override
  public LiveData<Card> observeCardById(final String identity) {
    final String sql = "SELECT * FROM cards WHERE id = ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    int argIndex = 1;
    if (identity == null) {
      statement.bindNull(argIndex);
    } else {
      statement.bindString(argIndex, identity);
    }
    // The table list decides which writes trigger a re-query: only changes to cards do, and false
    // means the query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"cards"}, false, new Callable<Card>() {
      @Override
      public Card call() {
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(cursor, "info");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(cursor, "imageId");
          final Card _result;
          // A missing card, or a card deleted later, makes the LiveData emit null instead of
          // throwing.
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

      // statement.release() waits for finalize because call() may run again after the first
      // result.
      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  /**
   * Each run returns a fresh list of every row. An empty table yields an empty list, never null.
   */
  @Override
  public LiveData<List<Card>> observeAllCards() {
    final String sql = "SELECT * FROM cards";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    return database.getInvalidationTracker().createLiveData(new String[]{"cards"}, false, new Callable<List<Card>>() {
      @Override
      public List<Card> call() {
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(cursor, "info");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(cursor, "imageId");
          // Presizing from getCount, for example 3 rows giving capacity 3, avoids growing the list
          // while filling it.
          final List<Card> _result = new ArrayList<Card>(cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once. With no
          // ORDER BY, the order is whatever SQLite returns.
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
        statement.release();
      }
    });
  }
}
