/*
 * Sends a solicitacao id together with distancia, duracao, tempo_parado, valor, trajeto_corrida,
 * taxista_id, user_id and a lat/lng position to solicitacao/finalizarTrajeto. enviar stores a
 * FinalizarTrajetoObj, and prepareToSend flattens ten of its values into request parameters.
 * prepareToReceive parses the Gson reply into a new FinalizarTrajetoObj held in the same field.
 * The callback is an ICallbackIncompletePost rather than a plain ICallback, and the constructor
 * turns the base class's error message off while keeping progress on.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.FinalizarTrajetoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallbackIncompletePost;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FinalizarTrajetoCorridaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/finalizarTrajeto";
    private static final String USER_ID = "user_id";
    /**
     * The solicitacao id goes out under the plain key id, not solicitacao_id as in
     * LigarViaIntegracaoService.
     */
    private static final String SOLICITACAO = "id";
    private static final String DISTANCIA = "distancia";
    private static final String DURACAO = "duracao";
    private static final String TEMPO_PARADO = "tempo_parado";
    private static final String VALOR_TAXIMETRO = "valor_taximetro";
    private static final String TRAJETO = "trajeto_corrida";
    private static final String TAXISTA = "taxista_id";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    private FinalizarTrajetoObj objeto;

    public FinalizarTrajetoCorridaService(Context ctx, ICallbackIncompletePost callback) {
        super(ctx, callback, URL, false);
        setShowErrorMessage(false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, FinalizarTrajetoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        addParam(m, USER_ID, objeto.getUser_id());
        addParam(m, SOLICITACAO, objeto.getId());
        addParam(m, DISTANCIA, objeto.getDistancia());
        addParam(m, DURACAO, objeto.getDuracao());
        addParam(m, TEMPO_PARADO, objeto.getTempo_parado());
        // The getter is getValor but the wire key is valor_taximetro; renaming the constant
        // changes what the server receives, while renaming the getter does not.
        addParam(m, VALOR_TAXIMETRO, objeto.getValor());
        addParam(m, TRAJETO, objeto.getTrajeto_corrida());
        addParam(m, TAXISTA, objeto.getTaxista_id());
        addParam(m, LAT, objeto.getLat());
        addParam(m, LNG, objeto.getLng());
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (FinalizarTrajetoObj) d;
        return super.enviar();
    }

}
