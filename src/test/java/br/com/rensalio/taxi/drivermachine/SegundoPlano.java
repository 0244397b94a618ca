package br.com.rensalio.taxi.drivermachine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import br.com.rensalio.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.SE_TaxiPosicao;
import br.com.rensalio.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.WSManager;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.lang.reflect.Field;

/** Test helper for the background work: the polling service, the services the app starts, the GPS. */
public final class SegundoPlano {

    private SegundoPlano() {
    }

    /**
     * SystemClock.sleep really sleeps (Robolectric's only moves its clock, so the polling loop would
     * spin); the clock still moves only when a test idles the main looper.
     */
    @Implements(SystemClock.class)
    public static class SonoReal extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                // Only installed through @Config(shadows = ...). Without it, a polling loop
                // calling sleep spins on Robolectric's clock.
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the sleeping loop can still see it and stop.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Each test has a new Application, but the app's process-wide singletons keep the previous
     * test's context and state: they start over, as in a new process. Location allowed, GPS on.
     */
    public static void novoProcesso() {
        // The field names must match the app's own fields, or estatico throws
        // IllegalStateException.
        estatico(MessageController.class, "instance", null);
        estatico(WSManager.class, "instance", null);
        estatico(LocationGooglePlayRetriever.class, "instance", null);
        estatico(UltimaPosicaoSetupObj.class, "instance", null);
        estatico(SE_TaxiPosicao.class, "running", false);
        estatico(ConfiguracaoTaxistaUtil.class, "forceUpdate", true);
        Application app = RuntimeEnvironment.getApplication();
        // Background location is granted too, since the app also reads the position from its
        // services.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A GPS fix at the position, as the device's LocationManager gives it. */
    public static void gps(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        // The fix time comes from the wall clock, not from the looper's clock.
        l.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(l);
    }

    /** The next service of the class the app started, skipping others; null if none. */
    public static Intent iniciado(Class<?> servico) {
        Intent it;
        // getNextStartedService removes each intent it returns. Services of other classes skipped
        // here are gone for later calls, and so is the match.
        while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // An intent with no component (implicit) never matches.
            if (it.getComponent() != null && it.getComponent().getClassName().equals(servico.getName()))
                return it;
        }
        return null;
    }

    /** Runs the intent service the app starts (a location fix, a position to send), waiting for it. */
    public static <T extends IntentService> void rodar(Class<T> servico) {
        Intent[] it = {null};
        // The array lets the lambda keep the intent it found, since a local would have to be
        // effectively final.
        Telas.esperar(() -> (it[0] = iniciado(servico)) != null, 15000);
        assertNotNull(servico.getSimpleName() + " não foi iniciado", it[0]);
        // The intent is handled on the test thread, so the work is done when this returns.
        Robolectric.buildIntentService(servico, it[0]).create().handleIntent().destroy();
    }

    /** Creates the polling service the app asked to start; its loop runs until parar. */
    public static ServiceController<ControlPollingService> polling() {
        Intent it = iniciado(ControlPollingService.class);
        assertNotNull("o polling não foi iniciado", it);
        // Flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(ControlPollingService.class, it).create().startCommand(0, 1);
    }

    /** Ends the polling and the websocket, and lets go of the test's receivers. */
    public static void parar(ServiceController<ControlPollingService> polling) {
        // polling is null when the test never started it.
        if (polling != null)
            polling.destroy();
        WSManager.getInstance(RuntimeEnvironment.getApplication()).closeWsConnection();
        // Drops the receivers this test registered, so they do not get the next test's messages.
        estatico(MessageController.class, "instance", null);
    }

    /** Sets a static field of the app's, as a new process would have it. */
    public static void estatico(Class<?> classe, String campo, Object valor) {
        try {
            // Only the class's own fields are found, not inherited ones. Passing null as the
            // target means the field must be static.
            Field f = classe.getDeclaredField(campo);
            f.setAccessible(true);
            f.set(null, valor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
