/*
 * Cancels a ride on the server at "solicitacao/cancelamento". The caller fills a
 * CancelarCorridaTaxiObj with ids, the cancellation reason and the confirmation flag and passes it
 * to enviar. enviar marks the stored request setup as modified, adds the current GPS latitude and
 * longitude and the app version, then delegates to the base send. prepareToSend maps the eight
 * fields to parameters, and prepareToReceive parses the reply while carrying over the request id.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CancelarCorridaTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para cancelar uma corrida do taxista
 */
public class CancelarCorridaTaxiService extends CoreCommOkHttp {
    private static final String URL = "solicitacao/cancelamento";

    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String MOTIVO_CANCELAMENTO_ID = "motivo_cancelamento_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String CONFIRMOU_MENSAGEM_CANCELAMENTO = "confirmou_mensagem_cancelamento";
    private static final String VERSAO = "versao";

    private CancelarCorridaTaxiObj objeto;

    /**
     * Construtor da classe, basta informar o contexto e a resposta.
     *
     * @param ctx      contexto
     * @param callback resposta
     */
    public CancelarCorridaTaxiService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        Gson gson = new Gson();

        // The id is read before parsing because the next line replaces the field with the reply.
        // For a request with id "123", setId("123") puts that id back on the reply object even if
        // the JSON has no id.
        String solicitacaoID = objeto.getId();
        objeto = gson.fromJson(dadosJson, CancelarCorridaTaxiObj.class);
        objeto.setId(solicitacaoID);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();

        addParam(parametros, USER_ID, objeto.getUser_id());
        addParam(parametros, TAXI_ID, objeto.getTaxista_id());
        addParam(parametros, SOLICITACAO_ID, objeto.getId());
        addParam(parametros, MOTIVO_CANCELAMENTO_ID, objeto.getMotivo_cancelamento_id());
        addParam(parametros, LATITUDE, objeto.getLatitude());
        addParam(parametros, LONGITUDE, objeto.getLongitude());
        addParam(parametros, CONFIRMOU_MENSAGEM_CANCELAMENTO, objeto.getConfirmouMensagemCancelamento());
        addParam(parametros, VERSAO, objeto.getVersao());

        return parametros;
    }

    public boolean enviar(DefaultObj obj) {
        objeto = (CancelarCorridaTaxiObj) obj;

        //Marca que houve modificação na solicitação
        SolicitacaoSetupObj solicitacaoObj = SolicitacaoSetupObj.carregar(ctx);
        // The modification flag is raised before the send; CorridasDisponiveisService.enviar
        // clears it again when it next polls.
        solicitacaoObj.setHouveModificacao();

        //Busca GPS
        LocationGooglePlayRetriever locationRetriever = LocationGooglePlayRetriever.getInstance(ctx);
        // Location is taken at send time, so the coordinates reflect where the driver is when
        // cancelling; getCurrentGPSData is called once for each coordinate.
        objeto.setLatitude(locationRetriever.getCurrentGPSData().getLatitude());
        objeto.setLongitude(locationRetriever.getCurrentGPSData().getLongitude());

        // This is set after the caller's values and before super.enviar(), so prepareToSend
        // includes the current version under "versao".
        objeto.setVersao(ManagerUtil.getAppVersion(ctx));

        //Continua a chamada
        return super.enviar();
    }

}
