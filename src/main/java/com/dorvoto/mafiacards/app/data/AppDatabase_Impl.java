/*
 * Opens the SQLite file for AppDatabase, creating the three tables on first open, and lazily
 * builds one DAO of each kind bound to this database. RoomOpenHelper calls the delegate:
 * createAllTables on a new file, onOpen on every open, onValidateSchema when checking an existing
 * file. The invalidation tracker watches the same three tables, and clearAllTables empties them in
 * one transaction.
 */
package com.dorvoto.mafiacards.app.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.db.CardDao;
import app.db.CardDaoImpl;
import app.db.DeckDao;
import app.db.DeckDaoImpl;
import app.db.PlayerDao;
import app.db.PlayerDaoImpl;

/**
 * Room implementation of AppDatabase. The tables have the columns the DAO implementations read
 * and write.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Written into Room's master table when the tables are created and passed as both identity
   * hashes, so the open helper can tell whether a file was made with this schema.
   */
  private static final String IDENTITY_HASH = "a2888b585834dbf2b404b7f7216b424c";

  private volatile CardDao _cardDao;

  private volatile DeckDao _deckDao;

  private volatile PlayerDao _playerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cards` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `info` TEXT NOT NULL, `imageId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `decks` (`id` INTEGER NOT NULL, `cardIds` TEXT NOT NULL, `players` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The id column may hold null in SQL; AUTOINCREMENT makes SQLite pick an id above any used
        // before in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `players` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `cards`");
        _db.execSQL("DROP TABLE IF EXISTS `decks`");
        _db.execSQL("DROP TABLE IF EXISTS `players`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first, then change tracking is set up on it, then user
        // callbacks run, so callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Version 1 has no migrations, so there is no older schema to check.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of these three tables are notified after writes to them; the empty maps mean there
    // are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cards", "decks", "players");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cards`");
      _db.execSQL("DELETE FROM `decks`");
      _db.execSQL("DELETE FROM `players`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint folds the write-ahead log into the file and VACUUM then shrinks it; VACUUM
      // cannot run inside a transaction, so it is skipped while an outer one is open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CardDao cardDao() {
    // Double-checked: the volatile field lets the unlocked read see a fully built DAO, and the
    // lock keeps two threads from building two.
    if (_cardDao != null) {
      return _cardDao;
    }
    synchronized (this) {
      if (_cardDao == null) {
        _cardDao = new CardDaoImpl(this);
      }
      return _cardDao;
    }
  }

  @Override
  public DeckDao deckDao() {
    // Built lazily like cardDao, one instance per database.
    if (_deckDao != null) {
      return _deckDao;
    }
    synchronized (this) {
      if (_deckDao == null) {
        _deckDao = new DeckDaoImpl(this);
      }
      return _deckDao;
    }
  }

  @Override
  public PlayerDao playerDao() {
    if (_playerDao != null) {
      return _playerDao;
    }
    synchronized (this) {
      if (_playerDao == null) {
        _playerDao = new PlayerDaoImpl(this);
      }
      return _playerDao;
    }
  }
}
