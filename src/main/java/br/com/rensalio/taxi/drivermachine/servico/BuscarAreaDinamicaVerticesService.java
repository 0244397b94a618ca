/*
 * Fetches the vertices of one dynamic area, identified by a tag, from "dinamica/verticesArea".
 * enviar stores the caller's AreaDinamicaVerticesObj in the field. prepareToSend turns its
 * user_id, taxista_id and tag into request parameters, and prepareToReceive parses the reply with
 * Gson into the same type and stores it in that field. The constructor turns progress display on
 * and error messages off, with the loading text taken from the carregandoDados string resource.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AreaDinamicaVerticesObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para buscar os vertices de uma region de acordo com o TAG passado por parâmetro
 */
public class BuscarAreaDinamicaVerticesService extends CoreCommOkHttp {
    private static final String URL = "dinamica/verticesArea";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String TAG = "tag";

    /**
     * Shared by both directions: it holds the request until the reply is parsed and the parsed
     * reply afterwards.
     */
    private AreaDinamicaVerticesObj objeto;

    /**
     * Construtor da classe, basta informar o contexto e a resposta.
     *
     * @param ctx      contexto
     * @param callback resposta
     */
    public BuscarAreaDinamicaVerticesService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosJson, AreaDinamicaVerticesObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();

        addParam(parametros, USER_ID, objeto.getUser_id());
        addParam(parametros, TAXISTA_ID, objeto.getTaxista_id());
        addParam(parametros, TAG, objeto.getTag());

        return parametros;
    }

    /**
     * This must be the entry point, since prepareToSend reads the field this assigns; a different
     * DefaultObj subtype fails the cast.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (AreaDinamicaVerticesObj) obj;
        return super.enviar();
    }
}
