/*
 * Reports the distance of a ride to the registroDistancia endpoint without showing progress.
 * enviar stores the RegistroDistanciaObj, prepareToSend copies user id, driver id, distance and
 * ride id from it into the parameters, and prepareToReceive replaces it with the parsed reply that
 * goes to the callback.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistroDistanciaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistroDistanciaService extends CoreCommOkHttp {
    private static final String URL = "solicitacao/registroDistancia";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    /**
     * The ride id is sent under the key id.
     */
    private static final String SOLICITACAO_ID = "id";
    private static final String DISTANCIA = "distancia";
    private RegistroDistanciaObj objeto;

    public RegistroDistanciaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String results) {
        Gson gson = new Gson();
        objeto = gson.fromJson(results, RegistroDistanciaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, DISTANCIA, objeto.getDistancia());
        addParam(params, SOLICITACAO_ID, objeto.getId());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // Must be set before super.enviar, because prepareToSend dereferences it without a check.
        objeto = (RegistroDistanciaObj) obj;
        return super.enviar();
    }
}
