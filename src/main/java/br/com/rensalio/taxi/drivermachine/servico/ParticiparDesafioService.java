/*
 * Sends a request to join a challenge to desafioTaxista/participar and parses the reply into
 * ParticiparDesafioObj. enviar stores the caller's object in objeto, prepareToSend builds the
 * parameters from its id plus the saved messaging token and driver id, and prepareToReceive
 * replaces objeto with the parsed response.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ParticiparDesafioObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParticiparDesafioService extends CoreCommOkHttp {
    private static final String URL = "desafioTaxista/participar";

    /*params*/
    private static final String ID = "desafio_taxista_id";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";

    /**
     * Holds the request object set by enviar until a reply is parsed, then the response;
     * prepareToSend dereferences it, so enviar has to run first.
     */
    private ParticiparDesafioObj objeto;

    public ParticiparDesafioService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, ParticiparDesafioObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> mp = new HashMap<>();
        // user_id is the token kept in FcmConfigObj, and taxista_id comes from TaxiSetupObj, not
        // from the request object.
        addParam(mp, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        addParam(mp, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(mp, ID, objeto.getId());
        return mp;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ParticiparDesafioObj) obj;
        return super.enviar();
    }
}
