/*
 * Polls mensagem/listaMensagens for the messages of one conversation, sending taxista_id,
 * conversa_id and ultima, and parses the reply into a ListaMensagensObj. enviar(DefaultObj) places
 * the request in objeto and calls super.enviar(). prepareToSend reads its three parameters from
 * objeto, and prepareToReceive overwrites objeto with the parsed list. Each new send therefore
 * needs a fresh request object passed through enviar.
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

public class ListaMensagensService extends CoreCommOkHttp {
    private static final String URL = "mensagem/listaMensagens";
    private static final String TAXI_ID = "taxista_id";
    private static final String CONVERSA_ID = "conversa_id";
    private static final String ULTIMA = "ultima";
    private ListaMensagensObj objeto;

    public ListaMensagensService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);

        setShowProgress(true);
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
        // Ultima is passed through unchanged from the request object; this class does not compute
        // it from the previous reply.
        addParam(params, ULTIMA, objeto.getUltima());
        return  params;
    }

    public boolean enviar(DefaultObj params) {
        // The cast rejects other DefaultObj subtypes, and the assignment must happen first because
        // prepareToSend reads objeto.
        objeto = (ListaMensagensObj)params;
        return super.enviar();
    }
}
