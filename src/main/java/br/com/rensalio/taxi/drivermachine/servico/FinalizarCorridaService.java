/*
 * Sends solicitacao/finalizar the user_id and the whole solicitacao object of a
 * FinalizarCorridaObj. The JSON reply is parsed with Gson into a new FinalizarCorridaObj, which
 * replaces the request in objeto. The progress indicator is switched on in the constructor.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FinalizarCorridaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/finalizar";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO = "solicitacao";

    private FinalizarCorridaObj objeto;

    public FinalizarCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, FinalizarCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson g = new Gson();
        Map<String, Object> m = new HashMap<String, Object>();
        addParam(m, USER_ID, objeto.getUser_id());
        // The nested solicitacao is not split into separate parameters. Gson turns it into one
        // JSON string, so whatever fields that object has travel together under the single key
        // solicitacao.
        addParam(m, SOLICITACAO, g.toJson(objeto.getSolicitacao()));
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (FinalizarCorridaObj) d;
        return super.enviar();
    }

}
