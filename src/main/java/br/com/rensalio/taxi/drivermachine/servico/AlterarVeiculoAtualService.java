/*
 * Switches the driver's current vehicle. Only the vehicle id comes from the object passed to
 * enviar. The user id is the stored FCM token and the driver id comes from the stored taxi setup,
 * both loaded when the request is built. prepareToReceive parses the reply into the same vehicle
 * type and keeps it in place of the request.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.MeusVeiculosObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AlterarVeiculoAtualService extends CoreCommOkHttp {

    private final static String URL                     = "taxista/alterarVeiculoAtual";
    /**
     * The driver id goes out under the key "id", not "taxista_id" as in the other services here.
     */
    private final static String TAXISTA_ID              = "id";
    private final static String USER_ID                 = "user_id";
    private final static String VEICULO_ID              = "veiculo_id";

    private MeusVeiculosObj objeto;

    public AlterarVeiculoAtualService(Context ctx, ICallback taxistaCallback) {
        super(ctx, taxistaCallback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        objeto = (new Gson()).fromJson(response, MeusVeiculosObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<>();
        // The push token serves as user_id, so the value sent is whatever token is stored at the
        // moment the request is built.
        addParam(ret, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        addParam(ret, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(ret, VEICULO_ID, objeto.getId());
        return ret;
    }

    public boolean enviar(DefaultObj objeto){
        this.objeto = (MeusVeiculosObj) objeto;
        return super.enviar();
    }
}
