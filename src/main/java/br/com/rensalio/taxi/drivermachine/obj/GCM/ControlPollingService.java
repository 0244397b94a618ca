/*
 * Foreground service with a location-type notification that runs a polling loop on the thread that
 * calls run(). On each pass it runs every ServiceExecutor that is due or hit, then runs any
 * runnables queued through post/postDelayed whose absolute time has come, then sleeps TIME_SLICE.
 * The loop ends when stop is set, including when the saved taxi setup shows a logged-out driver.
 * Location retrieval is then stopped. The static instance lets other code reach the running
 * service and queue work on the polling thread.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.ServiceExecutor;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import java.util.Collections;
import java.util.LinkedList;

public class ControlPollingService extends PollingService {
    /**
     * Choices for postDelayed when the same Runnable object is already queued: add another entry,
     * keep only the queued one, or keep the queued one and move it to the earlier of the two
     * times.
     */
    public static final int POST_DELAYED_ON_DUPLICATE_ADD_ANYWAY = 0;
    public static final int POST_DELAYED_ON_DUPLICATE_IGNORE_NEWEST = 1;
    public static final int POST_DELAYED_ON_DUPLICATE_KEEP_SMALLEST_DELAY = 2;

    private ControlePollingBinder binder;

    /**
     * Set in onCreate and cleared in onDestroy, so getPollingService returns null whenever the
     * service is not alive.
     */
    private static ControlPollingService instance;
    /**
     * Static and created lazily by postDelayed, so the queue outlives a single service instance.
     * It holds absolute epoch-millisecond times, not delays.
     */
    private static LinkedList<PollingRunnable> scheduled;

    public static final int POLLING_SERVICE_ID = 104;

    public static ControlPollingService getPollingService() {
        return instance;
    }

    /**
     * Each bind creates a new binder. Every binder returns this same service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        binder = new ControlePollingBinder();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The service goes into the foreground as soon as it is created, and onStartCommand
        // repeats the call for later starts.
        startForegroundWithNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binder = null;

        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundWithNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundWithNotification() {
        try {
            TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(this);
            // From Android Q the foreground call passes the location service type. Older versions
            // use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(POLLING_SERVICE_ID,
                        createNotification(StatusTaxiEnum.getText(taxiSetup.getStatus().getData(), this)),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(POLLING_SERVICE_ID,
                        createNotification(StatusTaxiEnum.getText(taxiSetup.getStatus().getData(), this)));
            }
        } catch (Exception e) {
            // A failed foreground start is logged along with the overlay permission state and the
            // uptime since boot, to help diagnosis. The exception does not reach the caller.
            CrashUtil.log("ControlPollingService - permissão de sobreposição: " + ManagerUtil.hasSystemOverlayPermission(this));
            CrashUtil.log("ControlPollingService - tempo de boot em MS: " + SystemClock.elapsedRealtime());
            CrashUtil.logException(e);
        }
    }

    private Notification createNotification(String status) {
        Intent activityIntent = new Intent(this, MainTaxistaActivity.class);
        activityIntent.putExtra("br.com.rensalio.drivermachine.MainTaxistaActivity", true);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The small icon depends on the vehicle kind: executive car, then motorcycle, then taxi as
        // the fallback.
        final int iconMachine = Util.isTaxiExecutivo(this) ?
                R.drawable.ic_carro_white_24 : (Util.isMotoTaxi(this) ? R.drawable.ic_moto_machine_white_24 : R.drawable.ic_taxi_white_24);

        // Request code 0 together with FLAG_UPDATE_CURRENT means every notification built here
        // shares one PendingIntent, and its extras are refreshed each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());
        return new NotificationCompat.Builder(this, Util.STATUS_CHANNEL_ID)
                .setSmallIcon(iconMachine)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(status)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    /**
     * Posts under POLLING_SERVICE_ID, so it replaces the foreground notification text instead of
     * adding a second notification.
     */
    public void updateNotification(String status) {
        Notification notification = createNotification(status);

        NotificationManager updateRequireNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateRequireNotificationManager.notify(POLLING_SERVICE_ID, notification);
    }

    @Override
    public void run() {
        stop = false;
        // The executor list is rebuilt on every run() call and stays fixed while the loop runs.
        serviceArray = popularServicos();

        while (!stop) {
            for (ServiceExecutor executor : serviceArray) {
                if (executor.isTimeToRun() || executor.isHitted()) {
                    TaxiSetupObj taxiSetupSaved = TaxiSetupObj.carregar(this);
                    // A missing setup does not stop the loop; only a setup that says the driver is
                    // not logged in does. The continue skips only this executor, and the rest of
                    // the pass still runs before the while condition is checked again.
                    if (taxiSetupSaved != null && !taxiSetupSaved.getLogado()) {
                        stop = true;
                        continue;
                    }

                    CrashUtil.log(executor.getClass().getSimpleName() + ": exec");
                    try {
                        executor.execute();
                    } catch (Throwable t) {
                        CrashUtil.logException(t);
                    }
                }
            }

            if (scheduled != null && scheduled.size() > 0) {
                synchronized (this) {
                    // Sorting ascending by time puts the earliest entry first, so the drain below
                    // can stop at the first entry that is not yet due.
                    Collections.sort(scheduled, (l, r) -> {
                        if (l == r) {
                            return 0;
                        }
                        if (l == null) {
                            return -1;
                        }
                        if (r == null) {
                            return 1;
                        }

                        return Long.compare(l.getTempo(), r.getTempo());
                    });
                }

                // The time is read once per pass. An entry that becomes due while the queue is
                // being drained waits for the next pass.
                long currentTime = System.currentTimeMillis();
                while (scheduled.size() > 0) {
                    PollingRunnable item;
                    // The peek and removal share one lock with postDelayed's add. The runnable
                    // itself runs outside the lock, so it can call post without blocking.
                    synchronized (this) {
                        item = scheduled.peekFirst();
                        if (item == null || item.getTempo() > currentTime) {
                            break;
                        }
                        item = scheduled.removeFirst();
                    }
                    Runnable r = item.getRunnable();
                    if (r != null) {
                        try {
                            r.run();
                        } catch (Throwable t) {
                            CrashUtil.logException(t);
                        }
                    }
                }
            }

            // The sleep slice limits timing precision. Work queued with delay 0 runs at the end of
            // the current pass or the next one, not at once.
            SystemClock.sleep(TIME_SLICE);
        }

        // Reached only after stop ends the loop.
        LocationGooglePlayRetriever.getInstance(this).stopRetrieval();
    }

    public void post(Runnable run) {
        postDelayed(run, 0);
    }

    public void postDelayed(Runnable run, long delayMillis) {
        postDelayed(run, delayMillis, POST_DELAYED_ON_DUPLICATE_ADD_ANYWAY);
    }

    /**
     * Duplicates are matched by reference, not equals. Example with KEEP_SMALLEST_DELAY: the
     * queued entry is due at now+5000 and a delay of 1000 arrives, so the entry moves to now+1000
     * and nothing new is added. With IGNORE_NEWEST the queued time is kept and the call returns.
     */
    public void postDelayed(Runnable run, long delayMillis, int behavior) {
        if (scheduled == null) {
            scheduled = new LinkedList<>();
        }

        long time = System.currentTimeMillis() + delayMillis;
        if (behavior != POST_DELAYED_ON_DUPLICATE_ADD_ANYWAY) {
            for (int i = 0; i < scheduled.size(); i++) {
                PollingRunnable pr = scheduled.get(i);
                if (pr.getRunnable() == run) {
                    if (behavior == POST_DELAYED_ON_DUPLICATE_KEEP_SMALLEST_DELAY) {
                        long aux = pr.getTempo();
                        aux = Math.min(aux, time);
                        pr.setTempo(aux);
                    }
                    return;
                }
            }
        }

        synchronized (this) {
            scheduled.add(new PollingRunnable(run, time));
        }
    }

    /**
     * Local binder for clients in the same process. getService is package-private.
     */
    public class ControlePollingBinder extends Binder {
        ControlPollingService getService() {
            // Return this instance so clients can call public methods
            return ControlPollingService.this;
        }
    }

    /**
     * Pairs a runnable with the absolute epoch-millisecond time at which the polling loop may run
     * it. setTempo lets postDelayed move an entry that is already queued.
     */
    public static class PollingRunnable {
        private Runnable runnable;
        private long tempo;

        public PollingRunnable(Runnable run, long time) {
            this.runnable = run;
            this.tempo = time;
        }

        public long getTempo() {
            return tempo;
        }

        public void setTempo(long tempo) {
            this.tempo = tempo;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public void setRunnable(Runnable runnable) {
            this.runnable = runnable;
        }
    }
}
