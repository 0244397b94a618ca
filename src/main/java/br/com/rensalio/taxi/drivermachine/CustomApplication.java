/*
 * Process-wide application object that sets up shared services once per process: it stores the
 * application context in a static field, initialises Firebase, opens the logs database, starts
 * crash reporting, creates the activity tracker and registers notification channels. Static
 * helpers expose that context and a visibility flag that activities set through activityResumed
 * and activityPaused, while the instance lazily creates one FirebaseAnalytics object and reports
 * the active activity from CustomActivityManager.
 */
package br.com.rensalio.taxi.drivermachine;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import br.com.rensalio.taxi.drivermachine.DatabaseManager.AppLogsDatabase;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.CustomActivityManager;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class CustomApplication extends MultiDexApplication {

    private static final boolean DRY_RUN = false;
    private static final int GA_DISPATCH_PERIOD = 30;
    private static final String TRACKING_PREF_KEY = "trackingPreference";
    /**
     * Null until onCreate runs, so getAppContext() returns null if called earlier during process
     * start.
     */
    private static Context appContext;
    private CustomActivityManager activityManager;
    protected FirebaseAnalytics mFirebaseAnalytics;
    public static AppLogsDatabase appDatabase;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FirebaseApp.initializeApp(this);
        appDatabase = AppLogsDatabase.getDatabase(appContext);
        CrashUtil.initCrashlytics(getApplicationContext());
        activityManager = new CustomActivityManager(this);

        createNotificationChannels();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    private void createNotificationChannels() {
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final NotificationManager notificationManager = getSystemService(NotificationManager.class);

        List<NotificationChannel> listaCanais = new ArrayList<>();

        listaCanais.add(createNotificationChannel("Notificações gerais", "Avisos e alertas de corridas", Util.NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        listaCanais.add(createNotificationChannel("Status atual", "Alerta de status do motorista, necessário para manter o Login", Util.STATUS_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));

        // Registering an id that already exists does not change that channel's importance, so
        // edits to the importance values here take effect only where the channel does not yet
        // exist.
        notificationManager.createNotificationChannels(listaCanais);
    }

    private NotificationChannel createNotificationChannel(String channel_name, String channel_description, String channel_id, int importancia) {
        final NotificationChannel channel = new NotificationChannel(channel_id, channel_name, importancia);
        channel.setDescription(channel_description);
        channel.setShowBadge(false);
        return channel;
    }

    /**
     * synchronized keeps two threads from each creating an instance on the first concurrent calls.
     */
    public synchronized FirebaseAnalytics getDefaultFirebaseAnalyticsInstance() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

        return mFirebaseAnalytics;
    }

    public Activity getActiveActivity() {
        // Null is returned while activityManager is unset, that is before onCreate.
        if(this.activityManager != null)
            return this.activityManager.getActiveActivity();

        return null;
    }
}
