/*
 * Implements LogCorridaDAO on a RoomDatabase. insert writes id, data_hora, solicitacao_id and log
 * through a reusable adapter inside a transaction. getBySolicitacao binds one argument, runs the
 * filtered query, and builds a LogCorrida from each row.
 */
package br.com.rensalio.taxi.drivermachine.DAO;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.rensalio.taxi.drivermachine.obj.entities.LogCorrida;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogCorridaDAO_Impl implements LogCorridaDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogCorrida> __insertionAdapterOfLogCorrida;

  public LogCorridaDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogCorrida = new EntityInsertionAdapter<LogCorrida>(__db) {
      @Override
      protected String createQuery() {
        // An id of 0 becomes NULL, so SQLite picks the id. A nonzero id that already exists makes
        // OR ABORT throw, and insert rolls back.
        return "INSERT OR ABORT INTO `log_corrida` (`id`,`data_hora`,`solicitacao_id`,`log`) VALUES (nullif(?, 0),?,?,?)";
      }

      // data_hora is stored as epoch milliseconds.
      @Override
      protected void bind(SupportSQLiteStatement stmt, LogCorrida value) {
        stmt.bindLong(1, value.id);
        if (value.dataHora == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.dataHora.getTime());
        }
        // Null strings are bound as SQL NULL rather than as empty text.
        if (value.solicitacaoId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.solicitacaoId);
        }
        if (value.log == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.log);
        }
      }
    };
  }

  @Override
  public void insert(final LogCorrida logCorrida) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only after the adapter insert returns normally; endTransaction in
    // finally rolls back otherwise.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogCorrida.insert(logCorrida);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LogCorrida> getBySolicitacao(final String solicitacaoId) {
    final String _sql = "SELECT * FROM log_corrida WHERE solicitacao_id = ? ORDER BY id";
    // The second argument is the placeholder count and must match the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. In SQL, "solicitacao_id = NULL" is never true, so this returns an
    // empty list, not the rows whose solicitacao_id is NULL.
    if (solicitacaoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, solicitacaoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the table lacks the named column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDataHora = CursorUtil.getColumnIndexOrThrow(_cursor, "data_hora");
      final int _cursorIndexOfSolicitacaoId = CursorUtil.getColumnIndexOrThrow(_cursor, "solicitacao_id");
      final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      final List<LogCorrida> _result = new ArrayList<LogCorrida>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogCorrida _item;
        _item = new LogCorrida();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Stored milliseconds become a Date; NULL stays null.
        _item.dataHora = _cursor.isNull(_cursorIndexOfDataHora) ? null : new Date(_cursor.getLong(_cursorIndexOfDataHora));
        _item.solicitacaoId = _cursor.isNull(_cursorIndexOfSolicitacaoId) ? null : _cursor.getString(_cursorIndexOfSolicitacaoId);
        _item.log = _cursor.isNull(_cursorIndexOfLog) ? null : _cursor.getString(_cursorIndexOfLog);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
