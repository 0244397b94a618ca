/*
 * Submits a password login to self-service/login as a non-multipart request without a session
 * token, and parses the reply into a ShadowLoginObj. enviar stores the input, and prepareToSend
 * reads its flow ID, identifier and password. treatParameters rewrites the request URL and moves
 * the flow ID into the query string. tratarUrl drops "api/" from the base URL.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ShadowLoginObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class ShadowLoginService extends CoreCommOkHttp {
    private static final String URL_LOGIN = "self-service/login";
    private ShadowLoginObj objeto;

    private static final String FLOW = "flow";
    private static final String METHOD = "method";
    private static final String IDENTIFIER = "identifier";
    private static final String PASSWORD = "password";

    // Campos do QueryString
    private static final String HORARIO_REQUISICAO = "t";
    private static final String TENTATIVAS_REQUISICAO = "rc";

    public ShadowLoginService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_LOGIN, false);

        super.setSendSessionToken(false);
        super.setUseMultipart(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();

        objeto = gson.fromJson(saida, ShadowLoginObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final Map<String, Object> parametrosEntrada = new HashMap<String, Object>();

        addParam(parametrosEntrada, FLOW, objeto.getFlowId());
        addParam(parametrosEntrada, IDENTIFIER, objeto.getIdentifier());
        // The method is always the literal "password", whatever the input holds.
        addParam(parametrosEntrada, METHOD, "password");
        addParam(parametrosEntrada, PASSWORD, objeto.getPassword());

        return parametrosEntrada;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        objeto = (ShadowLoginObj) entrada;

        return super.enviar();
    }

    @Override
    protected HttpUrl treatParameters(HttpUrl urlEntrada) {
        // Rebuilt from scheme, host, port and path only, so any query string already on urlEntrada
        // is dropped before t and rc are added.
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme(urlEntrada.scheme());
        builder.host(urlEntrada.host());
        builder.port(urlEntrada.port());

        for (String segment : urlEntrada.pathSegments()) {
            builder.addPathSegment(segment);
        }

        // t is the current time in milliseconds, so it differs on each call; rc is always "0".
        builder.addQueryParameter(HORARIO_REQUISICAO, String.valueOf(System.currentTimeMillis()));
        builder.addQueryParameter(TENTATIVAS_REQUISICAO, "0");

        // Moves flow out of parametrosEntrada into the query; for example, flow "abc" gives
        // ?t=<millis>&rc=0&flow=abc. With no flow, only t and rc are added.
        if (parametrosEntrada.get(FLOW) != null) {
            builder.addQueryParameter(FLOW, parametrosEntrada.get(FLOW).toString());
            parametrosEntrada.remove(FLOW);
        }

        final HttpUrl url = builder.build();

        return url;
    }

    @Override
    public void tratarUrl() {
        instanceUrl = URL.replace("api/", "");
    }
}
