/*
 * Calls the idioma endpoint with no parameters: prepareToSend returns null instead of a map, and
 * the reply is parsed with Gson into an IdiomaObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.IdiomaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class IdiomaService extends CoreCommOkHttp {

    private static final String URL_IDIOMA = "idioma";

    /**
     * Typed as DefaultObj so enviar can store any argument without a cast. prepareToReceive stores
     * an IdiomaObj here, or null when the reply string is empty.
     */
    private DefaultObj objeto;

    public IdiomaService(Context c, ICallback callback) {
        super(c, callback, URL_IDIOMA, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, IdiomaObj.class);
        return objeto;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = d;
        return super.enviar();
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        return null;
    }

}
