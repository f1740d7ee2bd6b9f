/*
 * Implements CommandDao on top of a RoomDatabase. Inserts and deletes go through
 * prepared-statement adapters, built once in the constructor and reused inside a transaction on
 * each call. findBySid binds a query right away but runs it only when the returned Maybe is
 * subscribed, then maps each cursor row back into a CommandModel.
 */
package app.audio;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raldezo.kibtoy.modular.program.CommandModel;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CommandDaoImpl implements CommandDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<CommandModel> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<CommandModel> deletionAdapter;

  public CommandDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<CommandModel>(database) {
      @Override
      public String createQuery() {
        // Through nullif, a cid of 0 is stored as NULL, so SQLite assigns a new row id. OR ABORT
        // makes a conflicting row fail the statement. The column order matches bind indexes 1 to
        // 9.
        return "INSERT OR ABORT INTO `CommandModel`(`cid`,`command_sid`,`command_id`,`command_title`,`command_type`,`command_image`,`command_set`,`command_icon`,`xml_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommandModel value) {
        // The cid is always bound as a number. Each nullable field below is bound as SQL NULL when
        // its getter returns null.
        stmt.bindLong(1, value.getCid());
        if (value.getSid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSid());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getCommandTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommandTitle());
        }
        if (value.getCommandType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommandType());
        }
        if (value.getCommandImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommandImage());
        }
        if (value.getCommandSet() == null) {
          stmt.bindNull(7);
        } else {
          // command_set is an Integer, bound through bindLong.
          stmt.bindLong(7, value.getCommandSet());
        }
        if (value.getCommandIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommandIcon());
        }
        if (value.getXmlData() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getXmlData());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CommandModel>(database) {
      @Override
      public String createQuery() {
        // Rows are matched only by cid, so the other fields of the passed model do not affect the
        // delete.
        return "DELETE FROM `CommandModel` WHERE `cid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommandModel value) {
        stmt.bindLong(1, value.getCid());
      }
    };
  }

  @Override
  public List<Long> insertAll(CommandModel... commandModel) {
    // All rows go in one transaction, and the ids come back in argument order. If any insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back every row.
    database.beginTransaction();
    try {
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(commandModel);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int delete(CommandModel commandModel) {
    // Returns the number of rows removed, which is 0 when no row has that cid.
    int _total = 0;
    database.beginTransaction();
    try {
      _total += deletionAdapter.handle(commandModel);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Maybe<List<CommandModel>> findBySid(final String sid) {
    // Bound when findBySid is called, but executed only on subscription, and again on each further
    // subscription. A null sid binds NULL, and in SQL "= NULL" matches no row, so the result is an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM commandmodel WHERE command_sid = (?)", 1);
    if (sid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sid);
    }
    return Maybe.fromCallable(new Callable<List<CommandModel>>() {
      @Override
      public List<CommandModel> call() throws Exception {
        // The callable always returns a list, so the Maybe signals success with that list, even
        // when it is empty.
        final Cursor _cursor = database.query(_statement);
        try {
          // Column positions are looked up by name once per query; a missing column throws before
          // any row is read.
          final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
          final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("command_sid");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("command_id");
          final int _cursorIndexOfCommandTitle = _cursor.getColumnIndexOrThrow("command_title");
          final int _cursorIndexOfCommandType = _cursor.getColumnIndexOrThrow("command_type");
          final int _cursorIndexOfCommandImage = _cursor.getColumnIndexOrThrow("command_image");
          final int _cursorIndexOfCommandSet = _cursor.getColumnIndexOrThrow("command_set");
          final int _cursorIndexOfCommandIcon = _cursor.getColumnIndexOrThrow("command_icon");
          final int _cursorIndexOfXmlData = _cursor.getColumnIndexOrThrow("xml_data");
          final List<CommandModel> _result = new ArrayList<CommandModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommandModel _item;
            _item = new CommandModel();
            _item.setCid(_cursor.getInt(_cursorIndexOfCid));
            _item.setSid(_cursor.getString(_cursorIndexOfSid));
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setCommandTitle(_cursor.getString(_cursorIndexOfCommandTitle));
            _item.setCommandType(_cursor.getString(_cursorIndexOfCommandType));
            _item.setCommandImage(_cursor.getString(_cursorIndexOfCommandImage));
            final Integer _tmpCommandSet;
            // Checked first because getInt on a NULL column yields 0, and the model should keep
            // null instead.
            if (_cursor.isNull(_cursorIndexOfCommandSet)) {
              _tmpCommandSet = null;
            } else {
              _tmpCommandSet = _cursor.getInt(_cursorIndexOfCommandSet);
            }
            _item.setCommandSet(_tmpCommandSet);
            _item.setCommandIcon(_cursor.getString(_cursorIndexOfCommandIcon));
            _item.setXmlData(_cursor.getString(_cursorIndexOfXmlData));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
