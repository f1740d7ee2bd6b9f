/*
 * Abstract Room database that exposes the command DAO and declares a version 1-to-2 migration that
 * leaves the schema unchanged.
 */
package com.raldezo.kibtoy.utils;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.audio.CommandDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract CommandDao commandDao();
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 空迁移，不修改表结构
        }
    };
}
