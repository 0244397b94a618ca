/*
 * Implements LogCadastroDAO on a RoomDatabase. insert binds an entity into a reusable INSERT
 * statement inside a transaction. getAll maps each cursor row back into a new LogCadastro, with
 * data_hora held as epoch milliseconds in both directions.
 */
package br.com.rensalio.taxi.drivermachine.DAO;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.rensalio.taxi.drivermachine.obj.entities.LogCadastro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogCadastroDAO_Impl implements LogCadastroDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogCadastro> __insertionAdapterOfLogCadastro;

  public LogCadastroDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and reused for every insert call.
    this.__insertionAdapterOfLogCadastro = new EntityInsertionAdapter<LogCadastro>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next rowid. A new entity with
        // id 0 gets a fresh id, while a nonzero id is written as given, and if that id already
        // exists, OR ABORT makes the insert throw.
        return "INSERT OR ABORT INTO `log_cadastro` (`id`,`data_hora`,`log`) VALUES (nullif(?, 0),?,?)";
      }

      // data_hora is stored as epoch milliseconds.
      @Override
      protected void bind(SupportSQLiteStatement stmt, LogCadastro value) {
        stmt.bindLong(1, value.id);
        if (value.dataHora == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.dataHora.getTime());
        }
        if (value.log == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.log);
        }
      }
    };
  }

  @Override
  public void insert(final LogCadastro logCadastro) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached. If the adapter throws,
    // endTransaction rolls the transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogCadastro.insert(logCadastro);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LogCadastro> getAll() {
    final String _sql = "SELECT * FROM log_cadastro ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDataHora = CursorUtil.getColumnIndexOrThrow(_cursor, "data_hora");
      final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      // An empty table yields an empty list, never null.
      final List<LogCadastro> _result = new ArrayList<LogCadastro>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogCadastro _item;
        _item = new LogCadastro();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // A NULL column stays a null Date; any other value is read as milliseconds.
        _item.dataHora = _cursor.isNull(_cursorIndexOfDataHora) ? null : new Date(_cursor.getLong(_cursorIndexOfDataHora));
        _item.log = _cursor.isNull(_cursorIndexOfLog) ? null : _cursor.getString(_cursorIndexOfLog);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled statement is released
      // on every path.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because Date is converted inline in bind and getAll.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
