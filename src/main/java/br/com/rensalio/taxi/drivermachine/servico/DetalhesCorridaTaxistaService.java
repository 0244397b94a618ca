/*
 * Requests the details of a ride for the driver from solicitacao20/detalhes, sending the user id,
 * the driver id, the app version and the ride id when it has one. enviar refuses to send while the
 * device is offline; otherwise it clears the modification flag in SolicitacaoSetupObj and stores
 * the request. prepareToSend saves the three ids in fields. prepareToReceive parses the reply with
 * Gson and writes those ids back onto the new object, so the result carries the ids of the request
 * that produced it.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DetalhesCorridaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesCorridaTaxistaService extends CoreCommOkHttp {

    private DetalhesCorridaTaxistaObj objeto;

    private static final String URL_DETALHES = "solicitacao20/detalhes";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String VERSAO = "versao";

    private String taxistaId;
    private String solicitacaoId;
    private String userId;
    /**
     * When true, the progress message becomes the internetRuim string; it starts false.
     */
    private boolean retry = false;

    public DetalhesCorridaTaxistaService(Context ctx, boolean mostrarProgress, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(mostrarProgress);
    }

    @Override
    protected String getProgressMessage() {
        if (retry)
            return ctx.getResources().getString(R.string.internetRuim);
        return super.getProgressMessage();
    }

    @Override
    protected Serializable prepareToReceive(String result) {

        // The raw reply text is logged through CrashUtil before parsing.
        CrashUtil.log("DetalhesCorridaService: " + result);
        Gson gson = new Gson();
        objeto = gson.fromJson(result, DetalhesCorridaTaxistaObj.class);
        // Gson builds a fresh object from the reply, so the driver and user ids saved in
        // prepareToSend are copied onto it. Without this step they would hold whatever the reply
        // contained.
        objeto.setTaxista_id(taxistaId);

        // The ride id is restored only if one was sent; with an empty saved id, the id parsed from
        // the reply is kept.
        if (!Util.ehVazio(solicitacaoId)) {
            objeto.setId(solicitacaoId);
        }

        objeto.setUser_id(userId);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, VERSAO, ManagerUtil.getAppVersion(ctx));
        // An empty ride id leaves the id key out of the request.
        if (!Util.ehVazio(objeto.getId())) {
            addParam(params, SOLICITACAO_ID, objeto.getId());
        }

        // Saved here for prepareToReceive to reapply.
        taxistaId = objeto.getTaxista_id();
        userId = objeto.getUser_id();
        solicitacaoId = objeto.getId();

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {

        // Returns false before storing the object or touching the modification flag, so nothing
        // changes while offline.
        if (!ManagerUtil.isDeviceOnline(ctx))
            return false;

        this.objeto = (DetalhesCorridaTaxistaObj) objeto;
        // Clears the modification flag before the request is sent.
        SolicitacaoSetupObj.carregar(ctx).clearHouveModificacao();
        return super.enviar();

    }
}
