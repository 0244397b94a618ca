/*
 * Asks the server at "mchfare/getVertexes" for the vertices that belong to a set of cells. A
 * caller passes an AreaDinamicaAutomaticaVerticesObj to enviar, which stores it in the shared
 * field and then delegates to the base send. prepareToSend builds the single "celulas" parameter
 * from that field. prepareToReceive parses the reply with Gson into the same type and stores it
 * back in the same field.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AreaDinamicaAutomaticaVerticesObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para buscar os vertices de uma region de acordo com a Cell passado por parâmetro
 */
public class BuscarAreaDinamicaAutomaticaVerticesService extends CoreCommOkHttp {
    private static final String URL = "mchfare/getVertexes";

    private static final String CELULAS = "celulas";

    /**
     * Holds the request object until a reply arrives; prepareToReceive then overwrites it with the
     * parsed response.
     */
    private AreaDinamicaAutomaticaVerticesObj objeto;

    /**
     * Construtor da classe, basta informar o contexto e a resposta.
     *
     * @param ctx      contexto
     * @param callback resposta
     */
    public BuscarAreaDinamicaAutomaticaVerticesService(Context ctx, ICallback callback) {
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
        objeto = gson.fromJson(dadosJson, AreaDinamicaAutomaticaVerticesObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();

        addParam(parametros, CELULAS, objeto.getCelulas());

        return parametros;
    }

    /**
     * The cast throws ClassCastException for any other DefaultObj subtype. Assigning the field
     * before super.enviar() gives prepareToSend a request to read.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (AreaDinamicaAutomaticaVerticesObj) obj;
        return super.enviar();
    }
}
