/*
 * Requests an earnings summary for a driver over a period from the resumoGanhos endpoint. enviar
 * stores the ResumoGanhosObj carrying the ids, the period and the start and end dates;
 * prepareToSend sends those five values, and prepareToReceive parses the reply and copies the
 * requested period onto it before it reaches the callback.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ResumoGanhosObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResumoGanhosService extends CoreCommOkHttp {
    private static final String URL = "taxista/resumoGanhos";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String PERIODO = "periodo";
    private static final String DATA_INICIAL = "data_inicial";
    private static final String DATA_FINAL = "data_final";

    private ResumoGanhosObj objeto;

    public ResumoGanhosService(Context ctx, ICallback callback) {
        // Unlike the other services here, the last constructor argument is true; its effect is
        // defined in the base class.
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String results) {
        // Saved before objeto is replaced, because the reply object would otherwise not carry the
        // period the caller asked for.
        String periodo_aux = objeto.getPeriodo();
        Gson gson = new Gson();
        objeto = gson.fromJson(results, ResumoGanhosObj.class);
        objeto.setPeriodo(periodo_aux);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();

        addParam(params, TAXISTA_ID, objeto.getTaxista_id());
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, PERIODO, objeto.getPeriodo());
        addParam(params, DATA_INICIAL, objeto.getDataInicial());
        addParam(params, DATA_FINAL, objeto.getDataFinal());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ResumoGanhosObj) obj;
        return super.enviar();
    }


}
