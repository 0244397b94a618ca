/*
 * Handles location intents from fused location updates and turns the received fix into a
 * GPSDataObj for LocationGooglePlayRetriever. The position comes from the intent's LocationResult.
 * If that is absent and the intent is not an availability-only broadcast, it comes from the
 * retriever's last fused location instead. The fix's coordinates, mock flag, accuracy, time,
 * elapsed-realtime nanos and optional speed are copied, tagged with a trace of the path taken, and
 * passed to didReceiveNewLocationFix. Retrieval stops when the taxi setup reports no login; with
 * no position at all, updates are set up again and an exception is logged.
 */
package br.com.rensalio.taxi.drivermachine.util.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.gps.GPXDataObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import java.util.concurrent.TimeUnit;

public class LocationService extends IntentService {

    static Long diff_time;
    static GPXDataObj[] gpxList;
    static int idx;
    boolean debug = false;

    public LocationService() {
        super("TXM Location");
    }

    public LocationService(String name) {
        super("TXM Location");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SolicitacaoSetupObj.carregar(this);
        // Trace of the path taken: A for a LocationResult fix, B for the fused fallback, C once
        // handled, closed with "]", e.g. "[AC]" or "[BC]".
        String data = "[";
        Location loc = null;
        if (LocationResult.hasResult(intent)) {
            LocationResult locationResult = LocationResult.extractResult(intent);
            if (locationResult != null) {
                loc = locationResult.getLastLocation();
                data = data + "A";
            }
        }
        // availability-only broadcasts carry no position to handle
        if (loc == null && LocationAvailability.hasLocationAvailability(intent)) {
            return;
        }

        if (loc==null && LocationGooglePlayRetriever.getInstance(this).hasFusedLocation()) {
            data = data + "B";
            loc = LocationGooglePlayRetriever.getInstance(this).getLastFusedLocation();
        }

        LocationGooglePlayRetriever lr = LocationGooglePlayRetriever.getInstance(this);
        if (loc!=null) {
            data = data + "C";
            lr.isGPSEnabled(this);
            loc.getExtras();
            boolean isMock = loc.isFromMockProvider();
            GPSDataObj gpsData = new GPSDataObj(loc.getLongitude(), loc.getLatitude());
            gpsData.setMock(isMock);
            gpsData.setAcuracia(loc.getAccuracy());
            gpsData.setQuando(loc.getTime());
            // On platforms without getElapsedRealtimeNanos, the current elapsed realtime in
            // milliseconds is converted to nanoseconds instead; any other error leaves the value
            // unset.
            try {
                gpsData.setNanoquando(loc.getElapsedRealtimeNanos());
            } catch (NoSuchMethodError ex) {
                gpsData.setNanoquando(TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
            } catch (Throwable ex) {
                CrashUtil.logException(ex);
            }
            // Null marks a fix that carries no speed.
            gpsData.setVelocidade(loc.hasSpeed() ? loc.getSpeed() : null);
            gpsData.addFluxo(data + "]");
            lr.didReceiveNewLocationFix(gpsData);
            Util.dlog(loc == null ? "GEO LOC NULL!"
                    : String.valueOf(loc.getTime()) + " " + loc.getLatitude() + "/"
                    + loc.getLongitude() + "/" + loc.getAccuracy());

            // Updates keep running only while the taxi setup reports a login.
            if (!TaxiSetupObj.carregar(this).getLogado()) {
                lr.stopRetrieval();
            }
        } else {
            lr.setupLocationUpdates();
            CrashUtil.logException(new Exception("Erro ao tratar posição recebida."));
        }

        this.stopSelf();
    }

}
