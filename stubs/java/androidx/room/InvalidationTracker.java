// Stand-in for androidx.room:room-runtime (not served here): the tracker the generated database creates.
// No DAO of the app returns observable results, so there is nobody to notify of table changes.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Map;
import java.util.Set;

public class InvalidationTracker {

    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap,
                               Map<String, Set<String>> viewTables, String... tableNames) {
    }

    void internalInit(SupportSQLiteDatabase database) {
    }
}
