/*
 * Implements the log database for Room. createOpenHelper supplies the callbacks that create, drop,
 * validate and open the log_cadastro and log_corrida tables. createInvalidationTracker watches
 * those same two tables. clearAllTables empties both tables in one transaction, and the two DAO
 * accessors each lazily build a single DAO bound to this database. Room calls the open helper and
 * tracker factories during its own initialization, while the DAO accessors may be called from any
 * thread.
 */
package br.com.rensalio.taxi.drivermachine.DatabaseManager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import br.com.rensalio.taxi.drivermachine.DAO.LogCadastroDAO;
import br.com.rensalio.taxi.drivermachine.DAO.LogCadastroDAO_Impl;
import br.com.rensalio.taxi.drivermachine.DAO.LogCorridaDAO;
import br.com.rensalio.taxi.drivermachine.DAO.LogCorridaDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLogsDatabase_Impl extends AppLogsDatabase {
  // Volatile cache for the lock-free fast path in logCadastroDAO; null until the first call.
  private volatile LogCadastroDAO _logCadastroDAO;

  private volatile LogCorridaDAO _logCorridaDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 1 matches the @Database version. The two hash strings passed at the end
    // are compared by RoomOpenHelper against the identity stored in room_master_table to detect a
    // schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only NOT NULL column and is assigned by SQLite; data_hora and log accept
        // nulls, which the validation below also expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `log_cadastro` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_hora` INTEGER, `log` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `log_corrida` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_hora` INTEGER, `solicitacao_id` TEXT, `log` TEXT)");
        // room_master_table keeps the schema identity hash so later opens can compare it with the
        // hash this class carries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b571d69ad5dd39916864fde26f28cd80')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called on a destructive migration: both log tables are dropped, then each registered
        // callback is told so it can react.
        _db.execSQL("DROP TABLE IF EXISTS `log_cadastro`");
        _db.execSQL("DROP TABLE IF EXISTS `log_corrida`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // The open database is stored before the invalidation tracker is initialised, because the
        // tracker works on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step so that Room's FTS sync triggers cannot interfere with
        // the schema change.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of log_cadastro and compares it with what TableInfo.read finds
        // in the file. In each Column, true marks NOT NULL and the 1 is the column's position in
        // the primary key, while 0 means the column is not part of the key. The first mismatch
        // returns a failure whose message lists the expected and found layouts.
        final HashMap<String, TableInfo.Column> _columnsLogCadastro = new HashMap<String, TableInfo.Column>(3);
        _columnsLogCadastro.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogCadastro.put("data_hora", new TableInfo.Column("data_hora", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogCadastro.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogCadastro = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogCadastro = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogCadastro = new TableInfo("log_cadastro", _columnsLogCadastro, _foreignKeysLogCadastro, _indicesLogCadastro);
        final TableInfo _existingLogCadastro = TableInfo.read(_db, "log_cadastro");
        if (!_infoLogCadastro.equals(_existingLogCadastro)) {
          return new RoomOpenHelper.ValidationResult(false, "log_cadastro(br.com.rensalio.taxi.drivermachine.obj.entities.LogCadastro).\n"
                  + " Expected:\n" + _infoLogCadastro + "\n"
                  + " Found:\n" + _existingLogCadastro);
        }
        // Same check for log_corrida, whose extra solicitacao_id column is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsLogCorrida = new HashMap<String, TableInfo.Column>(4);
        _columnsLogCorrida.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogCorrida.put("data_hora", new TableInfo.Column("data_hora", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogCorrida.put("solicitacao_id", new TableInfo.Column("solicitacao_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogCorrida.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogCorrida = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogCorrida = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogCorrida = new TableInfo("log_corrida", _columnsLogCorrida, _foreignKeysLogCorrida, _indicesLogCorrida);
        final TableInfo _existingLogCorrida = TableInfo.read(_db, "log_corrida");
        if (!_infoLogCorrida.equals(_existingLogCorrida)) {
          return new RoomOpenHelper.ValidationResult(false, "log_corrida(br.com.rensalio.taxi.drivermachine.obj.entities.LogCorrida).\n"
                  + " Expected:\n" + _infoLogCorrida + "\n"
                  + " Found:\n" + _existingLogCorrida);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b571d69ad5dd39916864fde26f28cd80", "22defd661ee7fa845aeb82f3bcd2ef41");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the SQLite implementation is
    // chosen by whoever built the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views, so the tracker only
    // observes the two log tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "log_cadastro","log_corrida");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `log_cadastro`");
      _db.execSQL("DELETE FROM `log_corrida`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL is checkpointed first so the following VACUUM can shrink the file. VACUUM runs
      // only when no outer transaction is still open, because SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO is mapped to the converter classes its implementation requires, which Room checks
    // against the converters supplied at build time.
    _typeConvertersMap.put(LogCadastroDAO.class, LogCadastroDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogCorridaDAO.class, LogCorridaDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set and an empty list: the database has no auto-migration specs or auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public LogCadastroDAO logCadastroDAO() {
    // Fast path without locking once the DAO exists. Otherwise the null test is repeated under the
    // lock, so concurrent first callers all receive the same instance.
    if (_logCadastroDAO != null) {
      return _logCadastroDAO;
    } else {
      synchronized(this) {
        if(_logCadastroDAO == null) {
          _logCadastroDAO = new LogCadastroDAO_Impl(this);
        }
        return _logCadastroDAO;
      }
    }
  }

  @Override
  public LogCorridaDAO logCorridaDAO() {
    // Same double-checked caching as logCadastroDAO, guarded by the same lock on this database.
    if (_logCorridaDAO != null) {
      return _logCorridaDAO;
    } else {
      synchronized(this) {
        if(_logCorridaDAO == null) {
          _logCorridaDAO = new LogCorridaDAO_Impl(this);
        }
        return _logCorridaDAO;
      }
    }
  }
}
