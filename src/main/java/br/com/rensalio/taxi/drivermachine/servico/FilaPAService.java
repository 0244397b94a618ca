/*
 * Sends a ponto_apoio_id taken from a ListaFilaPAObj to taxista/filaPontoApoio, then parses the
 * reply into a new ListaFilaPAObj with Gson. enviar stores the request in objeto, where
 * prepareToSend reads it. prepareToReceive then overwrites that field with the response.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaFilaPAObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FilaPAService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "taxista/filaPontoApoio";
    private static final String PA_ID = "ponto_apoio_id";

    private ListaFilaPAObj objeto;

    public FilaPAService(Context c, ICallback callback) {
        super(c, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, ListaFilaPAObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        // Throws NullPointerException if called before enviar has stored a request object.
        addParam(m, PA_ID, objeto.getPonto_apoio_id());
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (ListaFilaPAObj) d;
        return super.enviar();
    }

}
