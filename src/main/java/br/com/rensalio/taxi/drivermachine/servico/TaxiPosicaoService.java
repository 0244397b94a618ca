/*
 * Reports the driver's current position and device state to taxi/posicao with no progress
 * indicator. enviar stores the TaxiPosicaoObj, prepareToSend turns it into the parameter map, and
 * the reply is parsed into a new TaxiPosicaoObj that replaces the stored input. Location,
 * distance, time, flow and request values come from the input object. Version, battery, charging
 * and power-saving state are read from the device when the parameters are built.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiPosicaoService extends CoreCommOkHttp {
    public static final String URL = "taxi/posicao";

    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String KM = "km";
    private static final String SEC = "sec";
    private static final String DISTANCIA_KM = "distancia_km";
    private static final String ACURACIA = "acu";
    private static final String VELOCIDADE = "vel";
    private static final String TEMPO_DECORRIDO = "ert";
    private static final String FLUXO = "fluxo";
    private static final String VERSAO = "versao";
    private static final String BATERIA = "bateria";
    private static final String CARREGANDO = "carregando";
    private static final String ECONOMIA = "economia";
    private static final String WEBSOCKET = "websocket";
    private static final String SOLICITACAO_ID = "solicitacao_id";

    private TaxiPosicaoObj objeto;

    public TaxiPosicaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);

        this.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();

        objeto = gson.fromJson(saida, TaxiPosicaoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final Map<String, Object> parametrosEntrada = new HashMap<String, Object>();

        addParam(parametrosEntrada, USER_ID, objeto.getUser_id());
        addParam(parametrosEntrada, TAXI_ID, objeto.getTaxista_id());
        // The short keys lat, lng, acu, vel, ert and sec are the names sent on the wire; the
        // getters' values pass through unchanged.
        addParam(parametrosEntrada, LATITUDE, objeto.getLatitude());
        addParam(parametrosEntrada, LONGITUDE, objeto.getLongitude());
        addParam(parametrosEntrada, KM, objeto.getKm());
        addParam(parametrosEntrada, SEC, objeto.getSec());
        addParam(parametrosEntrada, DISTANCIA_KM, objeto.getDistanciaKm());
        addParam(parametrosEntrada, ACURACIA, objeto.getAcuracia());
        addParam(parametrosEntrada, VELOCIDADE, objeto.getVelocidade());
        addParam(parametrosEntrada, TEMPO_DECORRIDO, objeto.getTempoDecorrido());
        addParam(parametrosEntrada, FLUXO, objeto.getFluxo());
        // These four values are sampled from ManagerUtil each time this map is built, so they
        // describe the device at build time, which can differ from when the position in objeto was
        // taken.
        addParam(parametrosEntrada, VERSAO, ManagerUtil.getAppVersion(ctx));
        addParam(parametrosEntrada, BATERIA, ManagerUtil.getBatteryPercentage(ctx));
        // Booleans go out as integers: plugged in gives carregando=1 and unplugged gives 0, and
        // the same 1/0 rule applies to economia and websocket.
        addParam(parametrosEntrada, CARREGANDO, ManagerUtil.isPowerPlugged(ctx) ? 1 : 0);
        addParam(parametrosEntrada, ECONOMIA, ManagerUtil.isPowerSaveMode(ctx) ? 1 : 0);
        addParam(parametrosEntrada, WEBSOCKET, objeto.isWebsocket() ? 1 : 0);
        addParam(parametrosEntrada, SOLICITACAO_ID, objeto.getSolicitacaoId());

        return parametrosEntrada;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        // Input must be a TaxiPosicaoObj; any other DefaultObj throws ClassCastException here.
        objeto = (TaxiPosicaoObj) entrada;

        return super.enviar();
    }
}
