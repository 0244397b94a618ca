/*
 * Sends taxista_id and user_id to the taxista/estatisticas endpoint. enviar stores the
 * EstatisticasObj request, and prepareToSend reads both ids from it into the parameter map.
 * prepareToReceive parses the JSON reply with Gson into a new EstatisticasObj, which replaces the
 * request in the same field.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EstatisticasObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EstatisticasService extends CoreCommOkHttp {

    private static final String URL = "taxista/estatisticas";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String USER_ID = "user_id";

    private EstatisticasObj objeto;

    public EstatisticasService(Context c, ICallback callback) {
        super(c, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        // The parsed reply overwrites objeto, so once a response arrives the request's ids are no
        // longer held here, and an empty reply string leaves objeto null.
        objeto = g.fromJson(r, EstatisticasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        addParam(m, TAXISTA_ID, objeto.getTaxista_id());
        addParam(m, USER_ID, objeto.getUser_id());
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        // Passing any other DefaultObj subclass throws ClassCastException before super.enviar is
        // reached.
        objeto = (EstatisticasObj) d;
        return super.enviar();
    }

}
