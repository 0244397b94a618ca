package br.com.rensalio.taxi.drivermachine.util.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.List;
import java.util.Locale;

/**
 * Obtém as posições do aparelho pelo provedor "fused": as atualizações chegam ao LocationService
 * por PendingIntent, que as devolve em didReceiveNewLocationFix.
 */
public class LocationGooglePlayRetriever {

    /**
     * Values returned by getGpsStatus.
     */
    public static final int GPS_STATUS_LIGADO = 0;
    public static final int GPS_STATUS_DESLIGADO = 1;
    public static final int GPS_STATUS_SEM_PERMISSAO = 2;

    /**
     * Requested interval of 5 s; the provider may deliver faster or slower.
     */
    private static final long INTERVALO_MS = 5000;
    // A best fix older than this is no longer offered.
    private static final long VALIDADE_MELHOR_FIX_MS = 60000;

    private static LocationGooglePlayRetriever instance;

    private final Context ctx;
    private final FusedLocationProviderClient fusedClient;
    private boolean recebendo;
    /**
     * Reads as on until a check records otherwise.
     */
    private int gpsStatus = GPS_STATUS_LIGADO;
    private GPSDataObj currentGPSData;
    private GPSDataObj bestFix;

    private LocationGooglePlayRetriever(Context ctx) {
        // Keeps the application context so the singleton holds no screen.
        this.ctx = ctx.getApplicationContext();
        this.fusedClient = LocationServices.getFusedLocationProviderClient(this.ctx);
    }

    public static synchronized LocationGooglePlayRetriever getInstance(Context ctx) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) instance = new LocationGooglePlayRetriever(ctx);
        return instance;
    }

    private PendingIntent pendingIntent() {
        Intent intent = new Intent(ctx, LocationService.class);
        // Mutable: the location client adds the result to the intent.
        int mutavel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // The same target and request code are used on every call, so the intent used to stop
        // matches the one used to start.
        return PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | mutavel);
    }

    /**
     * Inicia as atualizações, se ainda não iniciadas.
     */
    public synchronized void startRetrieval() {
        // Repeated starts don't re-request, while setupLocationUpdates itself always asks again.
        if (!recebendo) setupLocationUpdates();
    }

    public synchronized void stopRetrieval() {
        // Removal is asked even if nothing was requested; clearing the flag lets the next start
        // request again.
        fusedClient.removeLocationUpdates(pendingIntent());
        recebendo = false;
    }

    /**
     * (Re)pede as atualizações de posição; sem permissão nada é pedido.
     */
    public synchronized void setupLocationUpdates() {
        if (!ManagerUtil.hasLocationPermissions(ctx, false)) {
            // The flag stays false, so a later start tries again once permission exists.
            gpsStatus = GPS_STATUS_SEM_PERMISSAO;
            return;
        }
        try {
            LocationRequest pedido = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVALO_MS).build();
            fusedClient.requestLocationUpdates(pedido, pendingIntent());
            // Set only when the request didn't throw; a SecurityException leaves it false.
            recebendo = true;
        } catch (SecurityException e) {
            CrashUtil.logException(e);
        }
    }

    /**
     * Posição mais recente do sistema entre os provedores disponíveis; null se não houver.
     */
    public Location getLastFusedLocation() {
        if (!ManagerUtil.hasLocationPermissions(ctx, false)) return null;
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location melhor = null;
        try {
            // Only enabled providers are read. The newest fix by time wins, regardless of
            // accuracy.
            for (String provedor : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provedor);
                if (l != null && (melhor == null || l.getTime() > melhor.getTime())) melhor = l;
            }
        } catch (SecurityException e) {
            CrashUtil.logException(e);
        }
        return melhor;
    }

    public boolean hasFusedLocation() {
        return getLastFusedLocation() != null;
    }

    /**
     * Nova posição (do LocationService): vira a atual, concorre a melhor e entra no trajeto.
     */
    public void didReceiveNewLocationFix(GPSDataObj fix) {
        synchronized (this) {
            // The current position always takes the newest fix, whatever its accuracy; a fix 61 s
            // after the best one replaces it even if less accurate.
            currentGPSData = fix;
            // Replaces the best fix when that one is stale or this one is at least as accurate.
            if (bestFix == null || fix.getQuando() - bestFix.getQuando() > VALIDADE_MELHOR_FIX_MS
                    || fix.getAcuracia() <= bestFix.getAcuracia())
                bestFix = fix;
        }
        // Called outside the lock, so readers of the fixes are not held while the trajectory
        // records it.
        TrajetoManager.getInstance(ctx).adicionarPosicao(fix);
    }

    /**
     * A posição atual; sem nenhuma recebida, a última conhecida do sistema, ou uma vazia (0,0).
     */
    public synchronized GPSDataObj getCurrentGPSData() {
        // Once any fix has arrived it is returned, however old it is.
        if (currentGPSData != null) return currentGPSData;
        Location l = getLastFusedLocation();
        // Never null: with no position at all, an empty object comes back.
        if (l == null) return new GPSDataObj();
        GPSDataObj gps = new GPSDataObj(l.getLongitude(), l.getLatitude());
        gps.setAcuracia(l.getAccuracy());
        gps.setQuando(l.getTime());
        gps.setMock(l.isFromMockProvider());
        return gps;
    }

    /**
     * A posição mais precisa do último minuto; null se não houver.
     */
    public synchronized GPSDataObj getBestFix() {
        // By the device clock, a best fix older than a minute gives null, though the field keeps
        // it until a new fix replaces it.
        if (bestFix == null || System.currentTimeMillis() - bestFix.getQuando() > VALIDADE_MELHOR_FIX_MS) return null;
        return bestFix;
    }

    public synchronized boolean isMockLocationActive() {
        return currentGPSData != null && currentGPSData.isMock();
    }

    public int getGpsStatus() {
        // Last status recorded by setupLocationUpdates or isGPSEnabled; nothing is re-checked
        // here.
        return gpsStatus;
    }

    /**
     * GPS ligado e com permissão; atualiza getGpsStatus.
     */
    public boolean isGPSEnabled(Context context) {
        if (!ManagerUtil.hasLocationPermissions(context, false)) {
            gpsStatus = GPS_STATUS_SEM_PERMISSAO;
        } else {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider counts, so network location alone reads as off.
            gpsStatus = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? GPS_STATUS_LIGADO : GPS_STATUS_DESLIGADO;
        }
        return gpsStatus == GPS_STATUS_LIGADO;
    }

    /**
     * Verifica o GPS fora da thread principal e chama ligado ou desligado.
     */
    public void isGPSEnabledAsync(Context context, ICallback ligado, ICallback desligado) {
        // Callbacks run on this new thread, not the main thread, so they must post before touching
        // views.
        new Thread(() -> (isGPSEnabled(context) ? ligado : desligado).callback(null, null)).start();
    }

    /**
     * Endereço de uma coordenada, procurado fora da thread principal; o callback (na thread
     * principal) recebe null quando nada é encontrado.
     */
    public void getEndereco(Context context, double latitude, double longitude, ISimpleCallback<Endereco> callback) {
        Handler principal = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Endereco endereco = null;
            try {
                // A device without a Geocoder backend gives null.
                if (Geocoder.isPresent()) {
                    // The lookup blocks, so it runs on this worker thread. It asks for pt-BR names
                    // and at most one result.
                    List<Address> lista = new Geocoder(context, new Locale("pt", "BR")).getFromLocation(latitude, longitude, 1);
                    if (lista != null && !lista.isEmpty()) endereco = new Endereco(lista.get(0));
                }
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
            final Endereco resultado = endereco;
            // Posted on success and on failure alike, so the callback runs exactly once.
            principal.post(() -> callback.callback(resultado));
        }).start();
    }

    /**
     * Endereço encontrado para uma coordenada.
     */
    public static class Endereco {
        private final String logradouroNumero;
        private final String bairro;
        private final String cidade;
        private final String uf;
        private final String cep;

        Endereco(Address a) {
            String rua = Util.getSafeString(a.getThoroughfare());
            // The number is appended only when present: "Rua X, 100" or "Rua X". A missing street
            // with a number gives ", 100".
            logradouroNumero = Util.ehVazio(a.getSubThoroughfare()) ? rua : rua + ", " + a.getSubThoroughfare();
            // This and the later fields may be null.
            bairro = a.getSubLocality();
            // Uses the locality first, and the sub-admin area when the locality is blank.
            cidade = !Util.ehVazio(a.getLocality()) ? a.getLocality() : a.getSubAdminArea();
            uf = a.getAdminArea();
            cep = a.getPostalCode();
        }

        public String getLogradouroNumero() {
            return logradouroNumero;
        }

        public String getBairro() {
            return bairro;
        }

        public String getCidade() {
            return cidade;
        }

        public String getUf() {
            return uf;
        }

        public String getCep() {
            return cep;
        }
    }
}
