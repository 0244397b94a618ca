/*
 * Answers UF requests from the bundled raw resource R.raw.uf instead of calling the server. enviar
 * reads that resource, parses it with prepareToReceive into a UFObj and hands the result straight
 * to the callback.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.UFObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class UFService extends CoreCommOkHttp {

    private static final String URL = "uf";


    private DefaultObj objeto;

    public UFService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, UFObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        return null;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The passed object is stored only until prepareToReceive replaces it with the parsed
        // UFObj.
        objeto = obj;

        String ufs = Util.readRawData(ctx, R.raw.uf);

        ((ICallback) callback).callback(null, prepareToReceive(ufs));
        // The callback runs synchronously on the caller's thread with a null first argument, and
        // the method returns true unconditionally.
        return true;
    }
}
