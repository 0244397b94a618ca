/*
 * Requests the driver's challenges from "desafioTaxista/" without a progress dialog and parses the
 * JSON reply into ObterDesafiosObj. The request values come from the saved FCM and taxi setups,
 * not from the object given to enviar. That object is stored only until the parsed reply replaces
 * it.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDesafiosObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterDesafiosService extends CoreCommOkHttp {

    private static final String URL = "desafioTaxista/";

    private static final String TAXISTA_ID = "taxista_id";

    private static final String USER_ID = "user_id";

    private ObterDesafiosObj objeto;

    public ObterDesafiosService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        this.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        Gson gson = new Gson();

        objeto = gson.fromJson(saida, ObterDesafiosObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        // The user_id parameter carries the token from the stored FcmConfigObj, loaded again on
        // each call.
        this.addParam(map, USER_ID, FcmConfigObj.carregar(ctx).getToken());

        // The driver id is read from the saved TaxiSetupObj at send time, so the latest saved
        // value is used.
        this.addParam(map, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ObterDesafiosObj) obj;
        return super.enviar();
    }
}
