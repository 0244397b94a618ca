/*
 * Marks a ride request as rejected by the driver at the solicitacao20/rejeitada endpoint. enviar
 * stores the RejeitarCorridaObj, prepareToSend sends only its driver id and ride id, and
 * prepareToReceive replaces the stored object with the parsed reply for the callback; no progress
 * is shown.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.RejeitarCorridaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RejeitarCorridaService extends CoreCommOkHttp {
    private static final String URL = "solicitacao20/rejeitada";
    private static final String TAXI_ID = "taxista_id";
    /**
     * The ride id travels under the key id.
     */
    private static final String SOLICITACAO_ID = "id";

    private RejeitarCorridaObj objeto;

    public RejeitarCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String results) {
        Gson gson = new Gson();
        objeto = gson.fromJson(results, RejeitarCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, SOLICITACAO_ID, objeto.getId());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // Must be set before super.enviar, because prepareToSend reads both ids from it.
        objeto = (RejeitarCorridaObj) obj;
        return super.enviar();
    }
}
