/*
 * Fetches the driver's pending ride requests from solicitacao20/listaPendentes. enviar stores the
 * request object, and prepareToSend turns its user and driver ids into the two request parameters.
 * prepareToReceive parses the JSON reply with Gson into a new CorridasPendentesObj that replaces
 * the stored one. It also creates, on the first reply, a static set of request ids that every
 * instance of the class shares.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CorridasPendentesService extends CoreCommOkHttp {

    private CorridasPendentesObj objeto;

    private static final String URL_DETALHES = "solicitacao20/listaPendentes";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";


    /**
     * Static, so the ids it holds outlive any single instance; it stays null until the first call
     * to prepareToReceive creates it.
     */
    private static HashSet<String> listaSolicitacaoID;

    public CorridasPendentesService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {

        Gson gson = new Gson();
        objeto = gson.fromJson(result, CorridasPendentesObj.class);
        // Created only once: later replies keep the same set and the ids already in it.
        if (listaSolicitacaoID == null) {
            listaSolicitacaoID = new HashSet<>();
        }
        return objeto;
    }

    /**
     * Adds each request id to the shared set and returns true only if at least one id was not
     * already there; a null or empty array returns false. For example, with the set holding "7",
     * ids "7" and "9" add only "9" and return true. The set must already exist, so
     * prepareToReceive has to have run first.
     */
    private boolean colocarSolicitacaoPendenteNaLista(CorridasPendentesObj.CorridaPendenteJson[] solicitacoes) {
        if (solicitacoes == null || solicitacoes.length == 0)
            return false;

        boolean colocouAlguma = false;
        for (CorridasPendentesObj.CorridaPendenteJson ma : solicitacoes) {
            if (listaSolicitacaoID.add(ma.getId())) {
                colocouAlguma = true;
            }
        }
        return colocouAlguma;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXI_ID, objeto.getTaxista_id());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Must be set before the base send, because prepareToSend reads the ids from it; a
        // DefaultObj of another type throws ClassCastException here.
        this.objeto = (CorridasPendentesObj) objeto;
        return super.enviar();
    }
}
