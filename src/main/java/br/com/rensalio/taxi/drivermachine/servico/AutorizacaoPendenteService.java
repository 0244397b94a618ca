/*
 * Asks the server for a pending authorization, sending only the user and driver ids. enviar stores
 * the request. prepareToReceive parses the reply into a separate ride-details object held in obj,
 * so, unlike most services here, the request in objeto survives the reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AutorizacaoPendenteService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/pendenteAutorizacao";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";

    private AutorizacaoPendenteObj objeto;
    private DetalhesCorridaClienteObj obj;

    public AutorizacaoPendenteService(Context ctx, ICallback callback) {
        // Passes true as the fourth constructor argument, where the other services here pass
        // false.
        super(ctx, callback, URL, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        obj = (new Gson()).fromJson(response, DetalhesCorridaClienteObj.class);
        return obj;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<>();
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, TAXISTA_ID, objeto.getTaxista_id());

        return ret;
    }

    public boolean enviar(DefaultObj objeto) {
        this.objeto = (AutorizacaoPendenteObj) objeto;

        return super.enviar();
    }
}
