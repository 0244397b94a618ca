/*
 * Posts one ride event for a driver to the registroCorrida endpoint and hands the parsed reply to
 * the callback. enviar takes the event object, flags the stored ride as locally modified,
 * overwrites the event's coordinates with the current GPS fix when one exists, and starts the
 * request. prepareToSend turns the object into parameters, and prepareToReceive swaps it for the
 * reply while carrying over the registro value that was sent.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaTaxistaService extends CoreCommOkHttp {
    private static final String URL = "solicitacao/registroCorrida";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String REGISTRO = "registro";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String TRAJETO_POLYLINE = "trajeto_polyline";
    private static final String SOLICITACAO_PARADA_ID = "solicitacao_parada_id";
    private static final String COMPROVANTE_PARADA = "comprovante_parada";

    private RegistrarEventoCorridaTaxistaObj objeto;
    /**
     * Only a temporary for the swap in prepareToReceive.
     */
    private String registro_aux;

    public RegistrarEventoCorridaTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String results) {
        // The raw reply is logged before parsing, so it is kept even if Gson fails on it.
        CrashUtil.log("RegistrarEventoCorridaTaxistaService: " + results);

        Gson gson = new Gson();
        // Read before objeto is replaced, because the reply object would otherwise lack the
        // registro that was sent; the callback thus sees which event the reply belongs to.
        registro_aux = objeto.getRegistro();
        objeto = gson.fromJson(results, RegistrarEventoCorridaTaxistaObj.class);
        objeto.setRegistro(registro_aux);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());
        addParam(params, REGISTRO, objeto.getRegistro());
        addParam(params, LAT, objeto.getLat());
        addParam(params, LNG, objeto.getLng());
        addParam(params, SOLICITACAO_PARADA_ID, objeto.getSolicitacaoParadaId());
        addParam(params, TRAJETO_POLYLINE, objeto.getTrajetoPolyline());

        // The proof of stop is added only when non-empty, so requests without one omit the key
        // entirely.
        if (!Util.ehVazio(objeto.getComprovanteParada())) {
            addParam(params, COMPROVANTE_PARADA, objeto.getComprovanteParada());
        }

        return params;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (RegistrarEventoCorridaTaxistaObj) obj;

        //sinaliza que a solicitação sofreu atualização (local)
        SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(ctx);
        // Done before the request starts, so the local flag is set even if the request later
        // fails.
        solicitacaoSetupObj.setHouveModificacao();

        GPSDataObj gpsDataObj = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
        // Without a fix, lat and lng keep whatever values the caller put in the object.
        if (gpsDataObj != null) {
            objeto.setLat(gpsDataObj.getLatitude());
            objeto.setLng(gpsDataObj.getLongitude());
        }

        return super.enviar();
    }
}
