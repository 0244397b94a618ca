/*
 * Downloads a photo through ImageCoreCommJ, with its own client and the obterFoto progress
 * message. The request sends user_id and the photo id from the ObterFotoObj stored by enviar. The
 * reply arrives either as JSON text or as raw bytes, and both cases update or return the same
 * objeto.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterFotoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ImageCoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterFotoService extends ImageCoreCommJ {

    private static final String URL = "foto";

    private static final String USER_ID = "user_id";
    private static final String FOTO_ID = "id";

    private ObterFotoObj objeto;

    public ObterFotoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL);
        this.setUseOwnClient(true);
        this.setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.obterFoto);
    }

    @Override
    protected Serializable prepareToReceive(Object saida) {

        if (saida == null) {
            return null;
        }

        if (saida instanceof String) {
            String json = (String) saida;
            // Text is parsed only if it contains "success". Otherwise objeto stays as it was,
            // usually the request object, and that is returned.
            if (json.contains("success")) {
                Gson gson = new Gson();
                objeto = gson.fromJson(json, ObterFotoObj.class);
            }
        } else if (saida instanceof byte[]) {
            // Bytes are attached to whatever objeto currently holds, the request object or an
            // earlier parsed reply. If objeto is null, this throws.
            objeto.setImageBytes((byte[]) saida);
        } else {
            // Any other reply type yields null, the same as a null reply.
            return null;
        }

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        this.addParam(map, USER_ID, this.objeto.getUser_id());
        this.addParam(map, FOTO_ID, this.objeto.getId());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ObterFotoObj) obj;
        return super.enviar();
    }
}
