/*
 * Sends the area_id of a ListaFilaAreaObj to taxista/filaArea and parses the Gson reply into the
 * same class. One objeto field holds the request from enviar until prepareToReceive replaces it
 * with the reply. prepareToSend therefore has to run after enviar has stored the request and
 * before the reply is parsed.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaFilaAreaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FilaAreaService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "taxista/filaArea";
    private static final String AREA_ID = "area_id";

    private ListaFilaAreaObj objeto;

    public FilaAreaService(Context c, ICallback callback) {
        super(c, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, ListaFilaAreaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        // Throws NullPointerException if this runs before enviar has set objeto.
        addParam(m, AREA_ID, objeto.getArea_id());
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (ListaFilaAreaObj) d;
        return super.enviar();
    }

}
