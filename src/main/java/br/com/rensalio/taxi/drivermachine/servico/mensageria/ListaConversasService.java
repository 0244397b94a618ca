/*
 * Fetches the conversation list from mensagem/listaConversas, sending only taxista_id, and parses
 * the reply into a ListaConversasObj. The request object given to enviar(DefaultObj) is held in
 * objeto so prepareToSend can read the id. The parsed reply then takes its place in the same
 * field.
 */
package br.com.rensalio.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaConversasObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaConversasService extends CoreCommOkHttp {
    private static final String URL = "mensagem/listaConversas";
    private static final String TAXI_ID = "taxista_id";
    private ListaConversasObj objeto;

    public ListaConversasService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);

        setShowProgress(true);
    }

    protected Serializable prepareToReceive(String message) {
        objeto = new Gson().fromJson(message, ListaConversasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> params = new HashMap<>();
        // The only parameter, so a request object whose taxista_id is unset sends no identifying
        // value.
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        return  params;
    }

    public boolean enviar(DefaultObj params) {
        // Fails with ClassCastException unless params is a ListaConversasObj; objeto must be set
        // before super.enviar().
        objeto = (ListaConversasObj)params;
        return super.enviar();
    }
}
