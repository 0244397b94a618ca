/*
 * Sends a chat message (taxista_id, conversa_id and texto) to mensagem/enviaMensagem and parses
 * the answer into a ListaMensagensObj. The same ListaMensagensObj type serves as both request and
 * reply. enviar(DefaultObj) stores the request in objeto before calling super.enviar(), and
 * prepareToReceive later replaces it with the parsed answer. Unlike its sibling services, it
 * passes false to the base constructor and turns the progress display off.
 */
package br.com.rensalio.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaMensagensObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviaMensagemService extends CoreCommOkHttp {
    private static final String URL = "mensagem/enviaMensagem";
    private static final String TAXI_ID = "taxista_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String TEXTO = "texto";
    private ListaMensagensObj objeto;

    public EnviaMensagemService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);

        setShowProgress(false);
    }

    protected Serializable prepareToReceive(String message) {
        objeto = new Gson().fromJson(message, ListaMensagensObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> params = new HashMap<>();
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, CONVERSA_ID, objeto.getConversa_id());
        // Texto is copied as returned by the getter; an empty or null text is not rejected here.
        addParam(params, TEXTO, objeto.getTexto());
        return  params;
    }

    public boolean enviar(DefaultObj params) {
        // Must precede super.enviar(); prepareToSend reads all three fields from objeto, and any
        // other DefaultObj subtype fails this cast.
        objeto = (ListaMensagensObj)params;
        return super.enviar();
    }
}
