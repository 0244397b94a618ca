/*
 * Loads the list of cities of one state (UF) from the "cidade" endpoint. enviar stores the
 * caller's CidadeObj, and prepareToSend sends only its uf_id. prepareToReceive parses the reply
 * with Gson into a CidadeObj that replaces the request in the field.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CidadeObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para buscar as Cidades de uma UF
 */
public class CidadeService extends CoreCommOkHttp {
    private static final String URL_CIDADE = "cidade";

    //Parâmetros
    private static final String UF_ID = "uf_id";

    private CidadeObj objeto;

    /**
     * Construtor da classe de comunicação
     * @param ctx contexto
     * @param callback resposta
     */
    public CidadeService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_CIDADE, true);
        // The session token is switched off for this request, as in ConfiguracaoTaxistaService;
        // the other services shown do not call this setter.
        super.setSendSessionToken(false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosJson, CidadeObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();
        addParam(parametros, UF_ID, objeto.getUf_id());
        return parametros;
    }

    /**
     * The cast fails for other DefaultObj subtypes, and the field must be set before
     * super.enviar() so prepareToSend can read uf_id.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (CidadeObj) obj;
        return super.enviar();
    }
}
