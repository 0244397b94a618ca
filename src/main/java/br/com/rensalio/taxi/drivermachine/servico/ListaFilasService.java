/*
 * Calls taxista/listaFilas without parameters: prepareToSend returns an empty map. The
 * ListaFilasObj given to enviar is only stored until prepareToReceive replaces it with the
 * Gson-parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaFilasObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaFilasService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "taxista/listaFilas";

    private ListaFilasObj objeto;

    public ListaFilasService(Context c, ICallback callback) {
        super(c, callback, URL_DETALHES, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, ListaFilasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        // The cast still requires a ListaFilasObj although none of its fields is sent; any other
        // subclass throws ClassCastException.
        objeto = (ListaFilasObj) d;
        return super.enviar();
    }

}
