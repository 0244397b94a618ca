/*
 * Sends a fila_fila_taxista_id to taxista/filaFilaTaxista. enviar casts the argument to
 * ListaFilaFilaAreaObj and stores it, and prepareToSend reads that single id. prepareToReceive
 * parses the reply with Gson into the same type and stores it in the same field, so request and
 * response share one object type.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaFilaFilaAreaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FilaFilaTaxistaService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "taxista/filaFilaTaxista";
    private static final String FFT_ID = "fila_fila_taxista_id";

    private ListaFilaFilaAreaObj objeto;

    public FilaFilaTaxistaService(Context c, ICallback callback) {
        super(c, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, ListaFilaFilaAreaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        addParam(m, FFT_ID, objeto.getFila_fila_taxista_id());
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        // Any argument that is not a ListaFilaFilaAreaObj fails this cast with ClassCastException
        // before the request is started.
        objeto = (ListaFilaFilaAreaObj) d;
        return super.enviar();
    }

}
