/*
 * Fetches a driver's progress in a challenge from desafioTaxista/progresso and parses the reply
 * into ProgressoDesafioObj. The challenge id comes from the object passed to enviar and stored in
 * objeto, while prepareToSend loads the token and driver id from saved settings; prepareToReceive
 * replaces objeto with the parsed response.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ProgressoDesafioObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProgressoDesafioService extends CoreCommOkHttp {
    private static final String URL = "desafioTaxista/progresso";

    /*params*/
    private static final String ID = "id";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";

    /**
     * Request object until a reply is parsed, then the response; prepareToSend reads its id, so
     * enviar must set it first.
     */
    private ProgressoDesafioObj objeto;

    public ProgressoDesafioService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, ProgressoDesafioObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> mp = new HashMap<>();
        // The challenge id goes out under the key id, whereas the join request uses
        // desafio_taxista_id.
        addParam(mp, ID, objeto.getId());
        addParam(mp, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        addParam(mp, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        return mp;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ProgressoDesafioObj) obj;
        return super.enviar();
    }
}
