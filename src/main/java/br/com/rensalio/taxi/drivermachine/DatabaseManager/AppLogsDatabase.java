/*
 * Declares the Room database that holds the registration and ride log tables and hands out one
 * shared instance per process, built on the first request. The two abstract DAO accessors are
 * implemented by AppLogsDatabase_Impl.
 */
package br.com.rensalio.taxi.drivermachine.DatabaseManager;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import br.com.rensalio.taxi.drivermachine.DAO.LogCadastroDAO;
import br.com.rensalio.taxi.drivermachine.DAO.LogCorridaDAO;
import br.com.rensalio.taxi.drivermachine.obj.entities.LogCadastro;
import br.com.rensalio.taxi.drivermachine.obj.entities.LogCorrida;

/**
 * Version 1 must match the version the open helper delegate checks, and both entity classes must
 * stay listed here for their tables to be created and validated.
 */
@Database(
        entities = {
                LogCadastro.class,
                LogCorrida.class
        },
        version = 1,
        exportSchema = false)
public abstract class AppLogsDatabase extends RoomDatabase {

    private static final String ROOM_DB_NAME = "db_logs";
    // Volatile so a thread that skips the lock still sees a fully built instance published by
    // another thread.
    private static volatile AppLogsDatabase instance;

    public abstract LogCadastroDAO logCadastroDAO();
    public abstract LogCorridaDAO logCorridaDAO();

    public static AppLogsDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (AppLogsDatabase.class) {
                // Second check inside the lock makes two racing first callers share one instance
                // instead of building two.
                if (instance == null) {
                    // The application context is used so the long-lived singleton never holds on
                    // to an Activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppLogsDatabase.class, ROOM_DB_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

}
