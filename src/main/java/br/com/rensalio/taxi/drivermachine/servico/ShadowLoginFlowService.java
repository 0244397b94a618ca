/*
 * Requests a login flow from self-service/login/api without a session token and parses the reply
 * into a ShadowLoginFlowObj. enviar ignores its argument, since the request carries no input
 * fields.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ShadowLoginFlowObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ShadowLoginFlowService extends CoreCommOkHttp {
    private static final String URL_LOGIN = "self-service/login/api";
    private ShadowLoginFlowObj objeto;

    public ShadowLoginFlowService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_LOGIN, true);

        super.setSendSessionToken(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();

        objeto = gson.fromJson(saida, ShadowLoginFlowObj.class);

        return objeto;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        return super.enviar();
    }

    @Override
    public void tratarUrl() {
        // Removes every "api/" from the base URL, so a base ending in /api/ ends in / instead.
        instanceUrl = URL.replace("api/", "");
    }
}
