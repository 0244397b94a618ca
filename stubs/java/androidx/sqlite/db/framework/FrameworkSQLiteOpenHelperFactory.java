// Stand-in for androidx.sqlite:sqlite-framework (not served here): opens SupportSQLite databases with android.database.sqlite.
package androidx.sqlite.db.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new Helper(configuration.context, configuration.name, configuration.callback);
    }

    private static final class Helper implements SupportSQLiteOpenHelper {
        private final OpenHelper openHelper;

        Helper(Context context, String name, SupportSQLiteOpenHelper.Callback callback) {
            openHelper = new OpenHelper(context, name, callback);
        }

        @Override
        public String getDatabaseName() {
            return openHelper.getDatabaseName();
        }

        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            return openHelper.wrap(openHelper.getWritableDatabase());
        }

        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            return openHelper.wrap(openHelper.getReadableDatabase());
        }

        @Override
        public void close() {
            openHelper.close();
        }
    }

    /** Forwards the framework helper's callbacks to the SupportSQLite callback, one wrapper per open database. */
    private static final class OpenHelper extends SQLiteOpenHelper {
        private final SupportSQLiteOpenHelper.Callback callback;
        private FrameworkSQLiteDatabase wrapped;

        OpenHelper(Context context, String name, SupportSQLiteOpenHelper.Callback callback) {
            super(context, name, null, callback.version);
            this.callback = callback;
        }

        synchronized FrameworkSQLiteDatabase wrap(SQLiteDatabase db) {
            if (wrapped == null || !wrapped.isDelegate(db)) {
                wrapped = new FrameworkSQLiteDatabase(db);
            }
            return wrapped;
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            callback.onConfigure(wrap(db));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            callback.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        /**
         * Here the callback's onOpen runs on every open. The library's helper skips it when
         * onUpgrade or onDowngrade ran, then closes the database, reopens it and calls onOpen on
         * the reopened one.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            callback.onOpen(wrap(db));
        }

        @Override
        public synchronized void close() {
            super.close();
            wrapped = null;
        }
    }
}
