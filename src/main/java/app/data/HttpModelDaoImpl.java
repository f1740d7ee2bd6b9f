/*
 * Implements the HttpModel data access on a Room database with fixed SQL. The constructor builds
 * the insert and update statements once, as adapters that bind a model's id, url and data.
 * insertAll and update run those adapters inside a transaction. findByUrl queries immediately and
 * maps the first matching row. observeByUrl binds its query up front but runs it only when the
 * returned Maybe is subscribed.
 */
package app.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raldezo.kibtoy.utils.HttpModel;

import io.reactivex.Maybe;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class HttpModelDaoImpl implements HttpModelDao {
  public final RoomDatabase __db;

  /**
   * Insert uses nullif(?, 0), so an id of 0 is stored as NULL and SQLite assigns a new rowid. A
   * model with id 0 gets the next free id, while one with id 7 keeps 7 and aborts if that id
   * already exists.
   */
  public final EntityInsertionAdapter __insertionAdapterOfHttpModel;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfHttpModel;

  public HttpModelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHttpModel = new EntityInsertionAdapter<HttpModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `HttpModel`(`id`,`url`,`data`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getData());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<HttpModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HttpModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHttpModel = new EntityDeletionOrUpdateAdapter<HttpModel>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and again at index 4 to pick the row, so a row
        // keeps its id. A model whose id matches no row changes nothing.
        return "UPDATE OR ABORT `HttpModel` SET `id` = ?,`url` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HttpModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getData());
        }
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void update(HttpModel... args) {
    // The whole batch runs in one transaction. setTransactionSuccessful is reached only if every
    // update succeeds, so an exception such as an ABORT conflict rolls back all rows when
    // endTransaction runs.
    __db.beginTransaction();
    try {
      __updateAdapterOfHttpModel.handleMultiple(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(HttpModel... args) {
    __db.beginTransaction();
    try {
      // Returns the row ids in argument order; a failure on any row rolls back every insert in the
      // call.
      List<Long> _result = __insertionAdapterOfHttpModel.insertAndReturnIdsList(args);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HttpModel findByUrl(String url) {
    final String _sql = "SELECT * FROM HttpModel WHERE url = (?)";
    // Acquires a pooled query with one argument slot; the finally block releases it so the pool
    // can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, and url = NULL is never true in SQL, so a null url finds no row and
    // returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final HttpModel _result;
      // Only the first matching row is mapped; further rows with the same url are ignored.
      if(_cursor.moveToFirst()) {
        _result = new HttpModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<HttpModel> observeByUrl(String url) {
    final String _sql = "SELECT * FROM HttpModel WHERE url = (?)";
    // The statement is bound now, but it is queried only on each subscription and released in
    // finalize, so every subscription reruns the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return Maybe.fromCallable(new Callable<HttpModel>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public HttpModel call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
          final HttpModel _result;
          if(_cursor.moveToFirst()) {
            _result = new HttpModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _result.setData(_tmpData);
          } else {
            // Returning null from the callable makes the Maybe complete without emitting a value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
