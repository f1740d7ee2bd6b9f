/*
 * Concrete Room database for the CommandModel table: it builds the open helper that creates, drops
 * and checks that table, an invalidation tracker that watches it, and a command DAO created on
 * first use. Room calls createOpenHelper and createInvalidationTracker while it sets up the
 * database, and the delegate callbacks then run as the SQLite file is created, opened or migrated.
 * The DAO is given this database instance, so all of its queries go through the helper built here.
 */
package com.raldezo.kibtoy.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.audio.CommandDao;
import app.audio.CommandDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked read in commandDao sees a fully built DAO that another thread
     * published.
     */
    public volatile CommandDao commandDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 1, and RoomOpenHelper compares the first hash with
        // the identity hash stored in the file to detect a schema that no longer matches.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // cid is the only NOT NULL column and is autoincremented, so inserts may leave it
                // out; every other column accepts null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CommandModel` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `command_sid` TEXT, `command_id` TEXT, `command_title` TEXT, `command_type` TEXT, `command_image` TEXT, `command_set` INTEGER, `command_icon` TEXT, `xml_data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash that RoomOpenHelper reads back on later opens,
                // so it must equal the hash passed to the constructor.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6de927fa1fb7b8b9e7937458c392764f\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only CommandModel is removed; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `CommandModel`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // The null check skips notification when no callback list has been set.
                if(mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored and the invalidation tracker is started before any
                // user callback runs, so those callbacks see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if(mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCommandModel = new HashMap<String, TableInfo.Column>(9);
                // Column arguments are name, type, not-null flag and primary-key position: cid has
                // position 1, and 0 on the other columns means they are not part of the key.
                _columnsCommandModel.put("cid", new TableInfo.Column("cid", "INTEGER", true, 1));
                _columnsCommandModel.put("command_sid", new TableInfo.Column("command_sid", "TEXT", false, 0));
                _columnsCommandModel.put("command_id", new TableInfo.Column("command_id", "TEXT", false, 0));
                _columnsCommandModel.put("command_title", new TableInfo.Column("command_title", "TEXT", false, 0));
                _columnsCommandModel.put("command_type", new TableInfo.Column("command_type", "TEXT", false, 0));
                _columnsCommandModel.put("command_image", new TableInfo.Column("command_image", "TEXT", false, 0));
                _columnsCommandModel.put("command_set", new TableInfo.Column("command_set", "INTEGER", false, 0));
                _columnsCommandModel.put("command_icon", new TableInfo.Column("command_icon", "TEXT", false, 0));
                _columnsCommandModel.put("xml_data", new TableInfo.Column("xml_data", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCommandModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCommandModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCommandModel = new TableInfo("CommandModel", _columnsCommandModel, _foreignKeysCommandModel, _indicesCommandModel);
                final TableInfo _existingCommandModel = TableInfo.read(_db, "CommandModel");
                // Any difference in columns, types, nullability, keys or indices between the
                // expected table and the table on disk aborts the open, and the message shows both
                // descriptions.
                if (! _infoCommandModel.equals(_existingCommandModel)) {
                    throw new IllegalStateException("Migration didn't properly handle CommandModel(com.raldezo.kibtoy.modular.program.CommandModel).\n"
                            + " Expected:\n" + _infoCommandModel + "\n"
                            + " Found:\n" + _existingCommandModel);
                }
            }
        }, "6de927fa1fb7b8b9e7937458c392764f", "dc23992f6aebda770ebbc2f7e09f8e3a");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only CommandModel is tracked, so observers are told only about changes to that table.
        return new InvalidationTracker(this, "CommandModel");
    }

    @Override
    public CommandDao commandDao() {
        // The fast path returns the cached DAO without locking; the synchronized block checks
        // again so that two threads can never both create one.
        if (commandDao != null) {
            return commandDao;
        } else {
            synchronized(this) {
                if(commandDao == null) {
                    commandDao = new CommandDaoImpl(this);
                }
                return commandDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `CommandModel`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
