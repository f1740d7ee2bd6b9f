/*
 * Abstract Room database with a single DAO accessor, which its implementation supplies.
 */
package com.raldezo.kibtoy.utils;

import androidx.room.RoomDatabase;

import app.data.HttpModelDao;

public abstract class AppUrlDatabase extends RoomDatabase {
    public abstract HttpModelDao httpDao();
}
