// Stand-in for Google Play services location (not served here): forwards android.location.LocationManager fixes
// to the requester's PendingIntent, as a LocationResult extra, the way the fused provider delivers them.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    // Requests live as long as the process, whichever client made them, like the fused provider's.
    private static final Map<PendingIntent, LocationListener> REQUESTS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Replaces an earlier request with the same PendingIntent. Without location permission, throws SecurityException. */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        removeLocationUpdates(callbackIntent);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Intent fillIn = new Intent();
                fillIn.putExtra(LocationResult.EXTRA_LOCATION_RESULT,
                        LocationResult.create(Collections.singletonList(location)));
                try {
                    callbackIntent.send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    removeLocationUpdates(callbackIntent);
                }
            }
        };
        // Unlike the fused provider, which blends sources, this picks raw LocationManager
        // providers by priority and skips any the device lacks, so with none of them present no
        // fix ever arrives.
        for (String provider : providersFor(request.getPriority())) {
            if (lm.getAllProviders().contains(provider)) {
                lm.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener, Looper.getMainLooper());
            }
        }
        synchronized (REQUESTS) {
            REQUESTS.put(callbackIntent, listener);
        }
        // The task succeeds at once even when no provider was registered, while the real client
        // reports the outcome through the task.
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        LocationListener listener;
        synchronized (REQUESTS) {
            listener = REQUESTS.remove(callbackIntent);
        }
        if (listener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private static String[] providersFor(int priority) {
        switch (priority) {
            case Priority.PRIORITY_HIGH_ACCURACY:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            case Priority.PRIORITY_PASSIVE:
                return new String[]{LocationManager.PASSIVE_PROVIDER};
            default:
                return new String[]{LocationManager.NETWORK_PROVIDER};
        }
    }
}
