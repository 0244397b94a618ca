/*
 * Fetches a driver's data from "taxista/obterDadosTaxista" with progress shown and errors not
 * displayed. enviar stores the DadosTaxistaObj whose ids prepareToSend reads. The JSON reply is
 * parsed into a new DadosTaxistaObj that replaces the stored one.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DadosTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterDadosTaxistaService extends CoreCommOkHttp {

    private static final String URL = "taxista/obterDadosTaxista";

    private static final String ID = "id";
    private static final String USER_ID = "user_id";
    private static final String BANDEIRA_ID = "bandeira_id";

    private DadosTaxistaObj objeto;

    public ObterDadosTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        this.setShowProgress(true);
        this.setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        Gson gson = new Gson();

        // Gson builds a fresh object, so values set only on the request object do not carry over
        // to the result.
        objeto = gson.fromJson(saida, DadosTaxistaObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        this.addParam(map, USER_ID, objeto.getUserId());
        // The driver's id is sent under the plain key "id", not "taxista_id" as in the other
        // requests here.
        this.addParam(map, ID, objeto.getTaxistaId());
        this.addParam(map, BANDEIRA_ID, objeto.getBandeiraId());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (DadosTaxistaObj) obj;
        return super.enviar();
    }
}
