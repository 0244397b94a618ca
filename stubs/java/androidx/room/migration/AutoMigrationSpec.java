// Stand-in for androidx.room:room-runtime (not served here): the spec type of an automatic migration.
package androidx.room.migration;

public interface AutoMigrationSpec {
}
