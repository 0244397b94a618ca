/*
 * Fetches the driver's scheduled rides from solicitacao20/listaProgramadas. enviar keeps the
 * request object, prepareToSend sends its user and driver ids, and prepareToReceive parses the
 * JSON reply with Gson into a CorridasProgramadasObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CorridasProgramadasService extends CoreCommOkHttp {

    private CorridasProgramadasObj objeto;

    private static final String URL_DETALHES = "solicitacao20/listaProgramadas";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";



    public CorridasProgramadasService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String result) {

        Gson gson = new Gson();
        // The parsed reply replaces the stored request object and is also the value handed back.
        objeto = gson.fromJson(result, CorridasProgramadasObj.class);

        return objeto;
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
        // Stored before the base send because prepareToSend reads both ids from it; passing any
        // other DefaultObj subtype throws ClassCastException at this cast.
        this.objeto = (CorridasProgramadasObj) objeto;
        return super.enviar();
    }
}
