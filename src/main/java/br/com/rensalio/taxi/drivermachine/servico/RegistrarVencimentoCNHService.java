/*
 * Sends the expiry date of the driver's CNH to the registrarVencimentoCNH endpoint. enviar stores
 * the VencimentoCNHObj and starts the request; prepareToSend takes only the date from it and reads
 * the push token, driver id and bandeira id from the stored setup objects at send time, and
 * prepareToReceive replaces the object with the parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.VencimentoCNHObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serviço para registrar o vencimento da CNH do Taxista
 */
public class RegistrarVencimentoCNHService extends CoreCommOkHttp {
    private static final String URL = "taxista/registrarVencimentoCNH";
    private static final String USER_ID = "user_id";
    private static final String ID = "id";
    private static final String DATA_VENCIMENTO_CNH = "data_vencimento_cnh";
    private static final String BANDEIRA_ID = "bandeira_id";

    private VencimentoCNHObj objeto;

    public RegistrarVencimentoCNHService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
        // Progress is shown but the base class's own error message is turned off.
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String results) {
        Gson gson = new Gson();
        objeto = gson.fromJson(results, VencimentoCNHObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(ctx);
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);

        addParam(params, USER_ID, fcmConfigObj.getToken());
        // The driver id goes under the plain id key here, not under taxista_id as in the other
        // services.
        addParam(params, ID, taxiSetupObj.getTaxistaID());
        addParam(params, BANDEIRA_ID, taxiSetupObj.getBandeira_id());
        addParam(params, DATA_VENCIMENTO_CNH, objeto.getDataVencimentoCnh());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (VencimentoCNHObj) obj;
        // Resolves to the inherited no-argument enviar, since this class overrides only the
        // one-argument form.
        return enviar();
    }
}
