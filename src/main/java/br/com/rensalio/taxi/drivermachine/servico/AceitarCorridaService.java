/*
 * Accepts a ride offer, sending the driver, app version, request id, post-accept state and current
 * GPS position. enviar is synchronized; it stops the looping alert sound and may then drop the
 * call. momentoAceite is static, so every instance shares it, and it records when the last accept
 * went out. A state-0 accept within OFFSET of that moment returns true without sending. Otherwise
 * the moment is refreshed and the object is stored and stamped with the latest GPS fix before the
 * inherited enviar runs. prepareToSend then reads that stored object.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarCorridaService extends CoreCommOkHttp {

    private static final String URL           		= "solicitacao/aceitar";

    private static final String USER_ID			    = "user_id";
    private static final String TAXI_ID			    = "taxista_id";
    private static final String VERSAO			    = "versao";
    private static final String SOLICITACAO_ID		= "id";
    private static final String LAT                 = "lat";
    private static final String LNG                 = "lng";
    private static final String ESTADO              = "pos_aceite";

    /**
     * This is the window, in milliseconds, for the duplicate check in enviar.
     */
    private static final long OFFSET                = 5000;

    private static long momentoAceite = 0;
    private static long ultimoEstado = 0;

    private AceitarCorridaObj objeto;

    public AceitarCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setForceRetry(true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        objeto = (new Gson()).fromJson(response, AceitarCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<String, Object>();
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, TAXI_ID, objeto.getTaxista_id());
        addParam(ret, VERSAO, objeto.getVersao());
        addParam(ret, SOLICITACAO_ID, objeto.getId());
        addParam(ret, ESTADO, objeto.getEstadoAceite());
        addParam(ret, LAT, objeto.getLat());
        addParam(ret, LNG, objeto.getLng());
        return ret;
    }

    public synchronized boolean enviar(DefaultObj objeto){
        /* Para o som do loop da mensageria assim que o taxista aceita a corrida. */
        SoundManager.eliminarLoopSom();

        // Ignora um novo aceite com estado 0 feito dentro de OFFSET milissegundos após o último aceite
        if(momentoAceite + OFFSET > System.currentTimeMillis())
        {
            // Example: an accept at t=10000 sets momentoAceite to 10000. A state-0 accept at
            // t=13000 falls inside 15000, so it returns true without sending and without moving
            // the moment. A non-zero state at t=13000 is sent and moves the moment to 13000.
            // Because the field starts at 0, the first call goes through. The sound is stopped
            // before this check, so even a dropped call silences it.
            if(((AceitarCorridaObj) objeto).getEstadoAceite() == 0)
                return true;
        }

        momentoAceite = System.currentTimeMillis();
        this.objeto = (AceitarCorridaObj)objeto;
        // The position is read at send time and overwrites any lat and lng the caller set.
        GPSDataObj dadosGPS = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
        this.objeto.setLat(dadosGPS.getLatitude());
        this.objeto.setLng(dadosGPS.getLongitude());

        return super.enviar();
    }
}
