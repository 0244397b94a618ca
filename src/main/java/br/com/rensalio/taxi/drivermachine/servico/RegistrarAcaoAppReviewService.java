/*
 * Records a driver's action on the app-review prompt at avaliacao/registrarAcao, sending the
 * driver id and action from the object passed to enviar, and parses the reply into
 * RegistrarAcaoAppReviewObj. enviar stores the request in objeto before prepareToSend reads it;
 * prepareToReceive then replaces it with the response.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistrarAcaoAppReviewObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarAcaoAppReviewService extends CoreCommOkHttp {
    private static final String URL = "avaliacao/registrarAcao";
    /**
     * Named actions for the review prompt; prepareToSend sends whatever getAcao returns, so the
     * object's acao field, not this enum, decides the value sent.
     */
    public enum ACOES{
        PERGUNTAR, FECHAR, AVALIAR
    }

    /*params*/
    private static final String TAXISTA_ID = "taxista_id";
    private static final String ACAO = "acao";

    private RegistrarAcaoAppReviewObj objeto;

    public RegistrarAcaoAppReviewService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, RegistrarAcaoAppReviewObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> mp = new HashMap<>();
        addParam(mp, TAXISTA_ID, objeto.getTaxista_id());
        addParam(mp, ACAO, objeto.getAcao());
        return mp;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (RegistrarAcaoAppReviewObj) obj;
        return super.enviar();
    }
}
