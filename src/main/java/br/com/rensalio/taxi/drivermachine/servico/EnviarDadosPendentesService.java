/*
 * Uploads data collected for ride requests to solicitacao/enviarDadosPendentes. The user id,
 * driver id, app version and the list of request data are sent, with the list serialized by Gson
 * into one JSON string. enviar returns false without sending when the device is offline. The reply
 * is logged through CrashUtil and then parsed into an EnviarDadosPendentesObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EnviarDadosPendentesObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviarDadosPendentesService extends CoreCommOkHttp {

    /**
     * Public, unlike the other path constants here, so code outside this class can refer to this
     * endpoint path.
     */
    public final static String URL_DADOS_PENDENTES = "solicitacao/enviarDadosPendentes";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String VERSAO = "versao";
    private static final String DADOS_SOLICITACOES = "dadosSolicitacoes";

    private EnviarDadosPendentesObj objeto;

    public EnviarDadosPendentesService(Context ctx, ICallback callback) {

        super(ctx, callback, URL_DADOS_PENDENTES, false);

        // Runs without a progress indicator.
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {

        // The raw reply is logged before parsing.
        CrashUtil.log("EnviarDadosPendentesService: " + result);
        Gson gson = new Gson();
        objeto = gson.fromJson(result, EnviarDadosPendentesObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUserId());
        addParam(params, TAXI_ID, objeto.getTaxistaId());
        addParam(params, VERSAO, ManagerUtil.getAppVersion(ctx));
        // The request data list is sent as one JSON string value rather than as separate
        // parameters.
        addParam(params, DADOS_SOLICITACOES, new Gson().toJson(objeto.getDadosSolicitacoes()));

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Offline check happens before the object is stored, so an offline call leaves objeto
        // unchanged.
        if (!ManagerUtil.isDeviceOnline(ctx))
            return false;
        this.objeto = (EnviarDadosPendentesObj) objeto;
        return super.enviar();
    }

}
