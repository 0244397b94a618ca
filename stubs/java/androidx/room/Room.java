// Stand-in for androidx.room:room-runtime (not served here): the entry point that builds a database.
package androidx.room;

import android.content.Context;

public class Room {

    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name.");
        }
        return new RoomDatabase.Builder<>(context, klass, name);
    }

    /** Instantiates the generated class named after {@code klass} (nested names joined by '_') plus the suffix. */
    @SuppressWarnings("unchecked")
    static <T, C> T getGeneratedImplementation(Class<C> klass, String suffix) {
        String pkg = klass.getPackage() == null ? "" : klass.getPackage().getName();
        String name = klass.getCanonicalName();
        String simple = pkg.isEmpty() ? name : name.substring(pkg.length() + 1);
        String implName = (pkg.isEmpty() ? "" : pkg + ".") + simple.replace('.', '_') + suffix;
        try {
            return (T) Class.forName(implName, true, klass.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot find implementation for " + name + ". " + implName + " does not exist", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to create an instance of " + name, e);
        }
    }
}
