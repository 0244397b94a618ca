// Stand-in for androidx.room:room-runtime (not served here): a query string with its argument bindings, bound when run.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Only null, long and string values can be held; Room's query also holds double and blob
     * bindings.
     */
    private static final int NULL = 1, LONG = 2, STRING = 3;

    private final String mQuery;
    private final int mArgCount;
    private final int[] mBindingTypes;
    private final Object[] mBindings;

    private RoomSQLiteQuery(String query, int argCount) {
        mQuery = query;
        mArgCount = argCount;
        mBindingTypes = new int[argCount + 1];
        mBindings = new Object[argCount + 1];
    }

    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        return new RoomSQLiteQuery(query, argumentCount);
    }

    /** Drops the bound values; a new query is made by each acquire, so nothing is pooled. */
    public void release() {
        java.util.Arrays.fill(mBindingTypes, 0);
        java.util.Arrays.fill(mBindings, null);
    }

    @Override
    public String getSql() {
        return mQuery;
    }

    @Override
    public int getArgCount() {
        return mArgCount;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int index = 1; index <= mArgCount; index++) {
            switch (mBindingTypes[index]) {
                case NULL:
                    program.bindNull(index);
                    break;
                case LONG:
                    program.bindLong(index, (Long) mBindings[index]);
                    break;
                case STRING:
                    program.bindString(index, (String) mBindings[index]);
                    break;
            }
        }
    }

    private void set(int index, int type, Object value) {
        mBindingTypes[index] = type;
        mBindings[index] = value;
    }

    @Override
    public void bindNull(int index) {
        set(index, NULL, null);
    }

    @Override
    public void bindLong(int index, long value) {
        set(index, LONG, value);
    }

    @Override
    public void bindString(int index, String value) {
        set(index, STRING, value);
    }
}
