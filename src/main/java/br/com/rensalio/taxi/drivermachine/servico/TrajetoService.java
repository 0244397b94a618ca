/*
 * Fetches the route of a ride request from solicitacao/trajeto by posting the user id and the
 * request id, and parses the reply into a TrajetoObj. enviar must run first because it stores the
 * TrajetoObj that prepareToSend reads; prepareToReceive later replaces that field with the
 * response.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TrajetoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrajetoService extends CoreCommOkHttp {

    private static final String URL_TRAJETO = "solicitacao/trajeto";
    private static final String USER_ID = "user_id";
    /**
     * The request id travels under the plain key id, not solicitacao_id.
     */
    private static final String SOLICITACAO_ID = "id";

    private TrajetoObj objeto;

    public TrajetoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_TRAJETO, true);
        setShowProgress(false);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, TrajetoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();

        addParam(values, USER_ID, objeto.getUser_id());
        addParam(values, SOLICITACAO_ID, objeto.getId());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast fails for any DefaultObj that is not a TrajetoObj.
        objeto = (TrajetoObj) obj;
        return super.enviar();
    }
}
