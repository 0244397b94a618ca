/*
 * Looks up a driver's registration on the server at "taxista/pesquisa". enviar keeps the caller's
 * BuscarCadastroTaxistaObj in the field, and prepareToSend sends its user id and driver id.
 * prepareToReceive parses the reply with Gson into a new BuscarCadastroTaxistaObj that replaces
 * the request in the field.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação - busca no servidor o cadastro do Taxista
 */
public class BuscarCadastroTaxistaService extends CoreCommOkHttp {

    private static final String URL = "taxista/pesquisa";

    //Parametros
    private static final String USER_ID = "user_id";
    /**
     * The driver id is sent under the key "id", not "taxista_id" as in several other services
     * here.
     */
    private static final String TAXISTA = "id";

    private BuscarCadastroTaxistaObj objeto;

    /**
     * Construtor da classe
     * @param ctx contexto
     * @param callback resposta
     */
    public BuscarCadastroTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    /**
     * After this runs, the field holds the reply, so the request values are no longer available
     * from it.
     */
    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosJson, BuscarCadastroTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();

        addParam(parametros, USER_ID, objeto.getUser_id());
        addParam(parametros, TAXISTA, objeto.getId());

        return parametros;
    }

    /**
     * The cast fails for other DefaultObj subtypes, and the field must hold the request before
     * super.enviar() runs.
     */
    public boolean enviar(DefaultObj obj) {
        this.objeto = (BuscarCadastroTaxistaObj) obj;
        return super.enviar();
    }
}
