// Stand-in for androidx.room:room-runtime (not served here): column lookup for generated DAO code.
package androidx.room.util;

import android.database.Cursor;

import java.util.Arrays;

public final class CursorUtil {

    private CursorUtil() {
    }

    /** The column's index, also found when the cursor names it in backticks; an unknown column throws. */
    public static int getColumnIndexOrThrow(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        if (index < 0) {
            index = c.getColumnIndex("`" + name + "`");
        }
        if (index >= 0) {
            return index;
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: "
                + Arrays.toString(c.getColumnNames()));
    }
}
