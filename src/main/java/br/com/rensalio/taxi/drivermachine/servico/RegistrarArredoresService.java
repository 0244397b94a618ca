/*
 * Registers a ride event at solicitacao/registroCorrida whose registro parameter is always
 * RegistroCorridaEnum.ARREDORES_DO_LOCAL. enviar takes the caller's object, or a fresh one from
 * the no-argument overload, and fills in the request id, messaging token, driver id and current
 * GPS position; the stop id and route polyline come only from the caller's object.
 * prepareToReceive parses the reply into the same type but keeps the registro that the request
 * object held.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarArredoresService extends CoreCommOkHttp {
    private static final String URL = "solicitacao/registroCorrida";

    /*params*/
    private static final String SOLICITACAO_ID = "id";
    private static final String TAXI_ID = "taxista_id";
    private static final String USER_ID = "user_id";
    private static final String REGISTRO = "registro";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String SOLICITACAO_PARADA_ID = "solicitacao_parada_id";
    private static final String TRAJETO_POLYLINE = "trajeto_polyline";

    /**
     * Scratch copy of the request's registro, used by prepareToReceive to carry it across the
     * parse.
     */
    private String registro_aux;

    private RegistrarEventoCorridaTaxistaObj objeto;

    public RegistrarArredoresService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();
        // Saved before parsing because the parsed reply replaces objeto; the returned object
        // therefore holds the registro of the request object, not one from the server.
        registro_aux = objeto.getRegistro();
        objeto = gson.fromJson(saida, RegistrarEventoCorridaTaxistaObj.class);
        objeto.setRegistro(registro_aux);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> mp = new HashMap<>();
        addParam(mp, USER_ID, objeto.getUser_id());
        addParam(mp, TAXI_ID, objeto.getTaxista_id());
        addParam(mp, SOLICITACAO_ID, objeto.getId());
        // The registro parameter is fixed here, so a registro set on the passed object does not
        // reach the server.
        addParam(mp, REGISTRO, RegistroCorridaEnum.ARREDORES_DO_LOCAL.getData());
        addParam(mp, LAT, objeto.getLat());
        addParam(mp, LNG, objeto.getLng());
        addParam(mp, SOLICITACAO_PARADA_ID, objeto.getSolicitacaoParadaId());
        addParam(mp, TRAJETO_POLYLINE, objeto.getTrajetoPolyline());
        return mp;
    }

    @Override
    public boolean enviar() {
        // A blank object leaves the stop id and polyline at whatever a new object holds; the
        // overload below fills in the rest.
        RegistrarEventoCorridaTaxistaObj obj = new RegistrarEventoCorridaTaxistaObj();
        return enviar(obj);
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        RegistrarEventoCorridaTaxistaObj objj = (RegistrarEventoCorridaTaxistaObj) obj;
        objeto = objj;

        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);
        objeto.setId(solObj.getSolicitacaoID());

        FcmConfigObj configObj = FcmConfigObj.carregar(ctx);
        objeto.setUser_id(configObj.getToken());

        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);
        objeto.setTaxista_id(taxiObj.getTaxistaID());

        GPSDataObj gpsObj = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
        // Without a current GPS fix the position fields are left as the object already had them,
        // so a lat and lng set by the caller survive.
        if (gpsObj != null){
            objeto.setLat(gpsObj.getLatitude());
            objeto.setLng(gpsObj.getLongitude());
        }

        return super.enviar();
    }
}
