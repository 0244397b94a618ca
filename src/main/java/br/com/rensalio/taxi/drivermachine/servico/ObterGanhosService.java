/*
 * Requests the driver's earnings from "taxista/obterGanhos" with progress shown and parses the
 * JSON reply into ObterGanhosObj. Both request values are read from the saved FCM and taxi setups
 * at send time, so the object given to enviar does not shape the request. enviar() with no
 * argument works too, because prepareToSend never reads objeto.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterGanhosObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterGanhosService extends CoreCommOkHttp {

    private static final String URL = "taxista/obterGanhos";

    private static final String TAXISTA_ID = "taxista_id";
    private static final String USER_ID = "user_id";

    private ObterGanhosObj objeto;

    public ObterGanhosService(Context ctx, ICallback callback) {
        // The fourth base-constructor argument is false here, where the other services in this
        // package pass true.
        super(ctx, callback, URL, false);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        Gson gson = new Gson();

        objeto = gson.fromJson(saida, ObterGanhosObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        // recarrega objetos
        FcmConfigObj fcm = FcmConfigObj.carregar(this.ctx);
        TaxiSetupObj taxi = TaxiSetupObj.carregar(this.ctx);

        Map<String, Object> map = new HashMap<>();

        this.addParam(map, TAXISTA_ID, taxi.getTaxistaID());
        // user_id carries the stored FCM token.
        this.addParam(map, USER_ID, fcm.getToken());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ObterGanhosObj) obj;
        return super.enviar();
    }

    @Override
    public boolean enviar() {
        // Delegates straight to the base class. objeto stays unset until a reply is parsed, which
        // does not matter because prepareToSend does not use it.
        return super.enviar();
    }
}
