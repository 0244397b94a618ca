/*
 * Ends a self-service session by sending a DELETE to self-service/logout/api, with the
 * constructor's session token in a JSON body. handleRequestByProtocol is overridden so that
 * doDelete builds the request here. prepareToReceive returns null, so no reply object is produced.
 * enviar takes no fields from its argument.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.BaseCallback;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unused")
public class ShadowLogoutService extends CoreCommOkHttp {
    private static final String URL_LOGIN = "self-service/logout/api";
    private static final String SESSION_TOKEN = "session_token";
    private final String sessionToken;

    public ShadowLogoutService(Context ctx, String sessionToken, BaseCallback callback) {
        super(ctx, callback, URL_LOGIN, false);

        super.setSendSessionToken(false);
        super.setUseMultipart(false);

        this.sessionToken = sessionToken;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final Map<String, Object> parametrosEntrada = new HashMap<String, Object>();

        addParam(parametrosEntrada, SESSION_TOKEN, sessionToken);

        return parametrosEntrada;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        return super.enviar();
    }

    @Override
    public void tratarUrl() {
        instanceUrl = URL.replace("api/", "");
    }

    @Override
    protected void handleRequestByProtocol() {
        this.doDelete();
    }

    /**
     * tratarUrl must run first, because instanceUrl is read right after it to form the full
     * address together with url_service.
     */
    private void doDelete() {
        // Define o endereço da requisição
        tratarUrl();

        // Analisa a entrada de dados
        HttpUrl httpUrlAnalisada = treatParameters(HttpUrl.parse(instanceUrl + url_service));

        final Request.Builder requestBuider = new Request.Builder()
                .url(httpUrlAnalisada);

        requestBuider.header("Accept-Language", "pt-BR,pt;q=0.8,en-US;q=0.6,en;q=0.4");

        requestBuider.header("App-Key", Util.getAppKey(ctx.getApplicationContext()))
                .header("App-Version", ManagerUtil.getAppVersion(ctx))
                .header("App-Type", "M")
                .header("App-Flags", "D")
                .header("App-Sec", "S");

        // The Email-Key header is added only when the app key matches the app_key_lite resource.
        // The email field is filled once from the stored login when the driver is logged in, and
        // is reused on later calls while it stays non-null.
        if (Util.getAppKey(ctx).equalsIgnoreCase(ctx.getString(R.string.app_key_lite))) {
            if (email == null) {
                TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);

                if (taxiSetupObj.getLogado()) {
                    email = taxiSetupObj.getLogin();
                }
            }

            if (email != null) {
                requestBuider.header("Email-Key", email);
            }
        }

        // The body is the Gson JSON of the inherited parametrosEntrada map; a map holding only the
        // token gives {"session_token":"<token>"}. It is attached to a DELETE, which OkHttp allows
        // to carry a body.
        final RequestBody body = RequestBody.create(new Gson().toJson(parametrosEntrada), MediaType.parse("application/json"));
        requestBuider.delete(body);

        final Request request = requestBuider.build();
        doRequest(request);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        // Any reply body is ignored and null is returned, so callers get no parsed object.
        return null;
    }
}
