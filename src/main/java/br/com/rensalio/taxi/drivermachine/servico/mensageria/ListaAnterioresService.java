/*
 * Requests earlier messages of a conversation from mensagem/listaAnteriores, sending taxista_id,
 * conversa_id and primeira, and parses the reply into a ListaAnterioresObj. enviar(DefaultObj)
 * keeps the request in objeto and then delegates to super.enviar(). prepareToSend turns objeto's
 * fields into the parameter map. prepareToReceive swaps objeto for the reply, so the request
 * values are gone afterward.
 */
package br.com.rensalio.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaAnterioresObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaAnterioresService extends CoreCommOkHttp {
    private static final String URL = "mensagem/listaAnteriores";
    private static final String TAXI_ID = "taxista_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String PRIMEIRA = "primeira";
    private ListaAnterioresObj objeto;

    public ListaAnterioresService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);

        setShowProgress(true);
    }

    protected Serializable prepareToReceive(String message) {
        objeto = new Gson().fromJson(message, ListaAnterioresObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> params = new HashMap<>();
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, CONVERSA_ID, objeto.getConversa_id());
        // Primeira is taken from the request object as is; this class applies no default when it
        // is unset.
        addParam(params, PRIMEIRA, objeto.getPrimeira());
        return  params;
    }

    public boolean enviar(DefaultObj params) {
        // The cast requires a ListaAnterioresObj, and objeto must be set before the base sends,
        // since prepareToSend dereferences it.
        objeto = (ListaAnterioresObj)params;
        return super.enviar();
    }
}
