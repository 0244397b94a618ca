// Stand-in for androidx.sqlite:sqlite (not served here): a compiled statement.
package androidx.sqlite.db;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    long executeInsert();
}
