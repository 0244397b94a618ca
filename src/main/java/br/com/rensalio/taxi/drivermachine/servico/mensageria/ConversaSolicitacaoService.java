/*
 * Posts the taxista_id and solicitacao_id values to mensagem/conversaSolicitacao through the
 * CoreCommOkHttp base, and parses the reply into a ConversaSolicitacaoObj. enviar(DefaultObj)
 * stores the argument in objeto before delegating to super.enviar(). prepareToSend builds its
 * parameters from objeto, and prepareToReceive overwrites objeto with the parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ConversaSolicitacaoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConversaSolicitacaoService extends CoreCommOkHttp {
    private static final String URL = "mensagem/conversaSolicitacao";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private ConversaSolicitacaoObj objeto;

    public ConversaSolicitacaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);

        setShowProgress(true);
    }

    protected Serializable prepareToReceive(String message) {
        // From here on objeto holds the reply rather than the request, so sending again needs a
        // fresh enviar(DefaultObj).
        objeto = new Gson().fromJson(message, ConversaSolicitacaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> params = new HashMap<>();
        addParam(params, TAXI_ID, objeto.getTaxista_id());
        addParam(params, SOLICITACAO_ID, objeto.getSolicitacao_id());
        return  params;
    }

    public boolean enviar(DefaultObj params) {
        // The cast throws ClassCastException for any other DefaultObj subtype. Without this
        // assignment, prepareToSend would call getters on a null objeto.
        objeto = (ConversaSolicitacaoObj)params;
        return super.enviar();
    }
}
