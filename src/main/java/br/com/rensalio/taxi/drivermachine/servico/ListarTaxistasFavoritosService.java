/*
 * Sends solicitacao/listaTaxistasFavoritos the user_id and cliente_id of a
 * ListaTaxistasFavoritosObj, showing the carregandoTaxistasFavoritos string as the progress
 * message. The reply is parsed with Gson into the same class and stored over the request in
 * objeto. After the response is parsed, the request's ids are no longer held.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaTaxistasFavoritosObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarTaxistasFavoritosService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/listaTaxistasFavoritos";
    private static final String USER_ID = "user_id";
    private static final String CLIENTE_ID = "cliente_id";

    private ListaTaxistasFavoritosObj objeto;

    public ListarTaxistasFavoritosService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // Resolved from resources on every call, so the text follows the device's current locale.
        return ctx.getResources().getString(R.string.carregandoTaxistasFavoritos);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r,
                ListaTaxistasFavoritosObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        // Both ids come from the request object; this throws NullPointerException if enviar has
        // not stored one first.
        addParam(m, USER_ID, objeto.getUser_id());
        addParam(m, CLIENTE_ID, objeto.getCliente_id());
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (ListaTaxistasFavoritosObj) d;
        return super.enviar();
    }

}
