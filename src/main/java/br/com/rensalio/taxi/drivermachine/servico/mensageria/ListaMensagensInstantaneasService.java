/*
 * Loads preset instant messages of a given tipo from mensagem/listaMensagensPersonalizadas and
 * parses the reply into a ListaMensagensInstantaneasObj. Only tipo comes from the object passed to
 * enviar(DefaultObj). The driver id and user_id are read from stored setup and FCM configuration
 * each time prepareToSend runs. The constructor hides both the progress display and error
 * messages.
 */
package br.com.rensalio.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaMensagensInstantaneasObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaMensagensInstantaneasService extends CoreCommOkHttp {
    private static final String URL = "mensagem/listaMensagensPersonalizadas";
    private static final String TAXI_ID = "taxista_id";
    private static final String TIPO = "tipo";
    private static final String USER_ID = "user_id";
    private ListaMensagensInstantaneasObj objeto;

    public ListaMensagensInstantaneasService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);

        setShowProgress(false);
        // With error messages off, a failed load is reported only through the ICallback.
        setShowErrorMessage(false);
    }

    protected Serializable prepareToReceive(String message) {
        objeto = new Gson().fromJson(message, ListaMensagensInstantaneasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> params = new HashMap<>();
        // Loaded from stored setup through ctx at send time, so the request's own taxista_id field
        // is ignored.
        addParam(params, TAXI_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(params, TIPO, objeto.getTipo());
        // The stored FCM token is sent as user_id; it is read again on every send rather than
        // cached.
        addParam(params, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        return  params;
    }

    public boolean enviar(DefaultObj params) {
        // Only getTipo is read from this object, but it must still be a
        // ListaMensagensInstantaneasObj or the cast throws.
        objeto = (ListaMensagensInstantaneasObj)params;
        return super.enviar();
    }
}
