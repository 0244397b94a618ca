/*
 * Sends a FotoObj to foto/nova, with user_id, finalidade and the foto value supplied by
 * prepareToSendWithFiles instead of prepareToSend. The constructor turns on forced retry and
 * progress display, and the progress text comes from the incluindoFoto string resource.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.FotoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IncluirFotoService extends CoreCommOkHttp {

    protected static final String URL = "foto/nova";
    private static final String USER_ID = "user_id";
    private static final String FINALIDADE = "finalidade";
    private static final String FOTO = "foto";

    private FotoObj objeto;

    private String f_aux;

    public IncluirFotoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setForceRetry(true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.incluindoFoto);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        // finalidade is read from the request before the reply overwrites objeto, then copied onto
        // the parsed FotoObj so the caller gets back the finalidade it sent. Moving this read
        // below the fromJson call would take it from the reply instead.
        f_aux = this.objeto.getFinalidade();
        objeto = g.fromJson(r, FotoObj.class);
        objeto.setFinalidade(f_aux);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSendWithFiles() {
        Map<String, Object> m = new HashMap<>();
        addParam(m, USER_ID, objeto.getUser_id());
        addParam(m, FINALIDADE, objeto.getFinalidade());
        addParam(m, FOTO, objeto.getFoto());
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (FotoObj) d;
        return super.enviar();
    }

}
