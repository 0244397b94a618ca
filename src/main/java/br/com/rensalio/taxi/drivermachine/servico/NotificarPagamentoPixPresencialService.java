/*
 * Posts taxista_id and solicitacao_id to "solicitacao/NotificarPagamentoPixPresencial" with the
 * progress dialog on and the base class's error message turned off. The reply is parsed into
 * NotificarPagamentoPixPresencialObj. enviar keeps the caller's object for prepareToSend, and
 * prepareToReceive overwrites it with the reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.NotificarPagamentoPixPresencialObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificarPagamentoPixPresencialService extends CoreCommOkHttp {

    private NotificarPagamentoPixPresencialObj objeto;

    // Constantes relacionadas à URL de acesso
    private static final String URL = "solicitacao/NotificarPagamentoPixPresencial";
    @SuppressWarnings("unused")
    private static final String TAXISTA_ID      = "taxista_id";
    @SuppressWarnings("unused")
    private static final String SOLICITACAO_ID  = "solicitacao_id";

    public NotificarPagamentoPixPresencialService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    // Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
    protected Serializable prepareToReceive(String valJson) {
        // Replaces the request object, so the IDs the caller sent are no longer reachable through
        // objeto after this.
        objeto = ( (new Gson()).fromJson(valJson, NotificarPagamentoPixPresencialObj.class) );
        return objeto;
    }

    protected Map<String, Object> prepareToSend() {
        Map<String, Object> nameValuePairs = new HashMap<String, Object>();
        addParam(nameValuePairs, TAXISTA_ID, objeto.getTaxistaId());
        addParam(nameValuePairs, SOLICITACAO_ID, objeto.getSolicitacaoId());
        return nameValuePairs;
    }

    // Método que irá chamar o prepare to send e enviar
    public boolean enviar(DefaultObj objeto) {
        // Must precede super.enviar(), since prepareToSend reads objeto; a different DefaultObj
        // subclass throws ClassCastException.
        this.objeto = (NotificarPagamentoPixPresencialObj)objeto;
        return super.enviar();
    }
}
