/*
 * Concrete Room database for the single HttpModel table, which stores a required url with optional
 * data text. Room gets the open helper and invalidation tracker from here during setup; the
 * delegate then creates, drops or validates the table as the file is created, opened or migrated.
 * The DAO is created on first request and shares this database instance.
 */
package com.raldezo.kibtoy.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.HttpModelDao;
import app.data.HttpModelDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppUrlDatabase_Impl extends AppUrlDatabase {
    /**
     * Volatile so a DAO published inside the lock is fully visible to threads that read it without
     * locking.
     */
    public volatile HttpModelDao httpDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the first hash must match the value written into room_master_table, or
        // RoomOpenHelper treats the stored schema as different.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // url is NOT NULL, so an insert without it fails; data may be null, and id is
                // assigned automatically.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HttpModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash under key 42, where later opens look it up.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"16d0dbde11423d14e37e1d563e0fe095\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only HttpModel and keeps room_master_table.
                _db.execSQL("DROP TABLE IF EXISTS `HttpModel`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is assigned and invalidation tracking is started before user onOpen
                // callbacks are notified.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsHttpModel = new HashMap<String, TableInfo.Column>(3);
                _columnsHttpModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                // url is the only non-key column flagged not-null, which matches its NOT NULL
                // constraint in createAllTables; a table in which url is nullable fails the check
                // below.
                _columnsHttpModel.put("url", new TableInfo.Column("url", "TEXT", true, 0));
                _columnsHttpModel.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHttpModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHttpModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHttpModel = new TableInfo("HttpModel", _columnsHttpModel, _foreignKeysHttpModel, _indicesHttpModel);
                final TableInfo _existingHttpModel = TableInfo.read(_db, "HttpModel");
                // A mismatch in any column, key or index stops the open with an
                // IllegalStateException that shows the expected and found table.
                if (!_infoHttpModel.equals(_existingHttpModel)) {
                    throw new IllegalStateException("Migration didn't properly handle HttpModel(com.raldezo.kibtoy.utils.HttpModel).\n"
                            + " Expected:\n" + _infoHttpModel + "\n"
                            + " Found:\n" + _existingHttpModel);
                }
            }
        }, "16d0dbde11423d14e37e1d563e0fe095", "26ccab5bbb99445e37933615b34175e5");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Observers are notified only for writes to HttpModel.
        return new InvalidationTracker(this, "HttpModel");
    }

    @Override
    public HttpModelDao httpDao() {
        // The unlocked check serves later calls; the locked re-check ensures only one
        // HttpModelDaoImpl is ever created.
        if (httpDao != null) {
            return httpDao;
        } else {
            synchronized(this) {
                if(httpDao == null) {
                    httpDao = new HttpModelDaoImpl(this);
                }
                return httpDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `HttpModel`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
