/*
 * Sends the user id and a latitude/longitude pair to taxi/proximos and parses the JSON reply into
 * a TaxiProximoObj. enviar stores the request object in objeto before handing over to the
 * inherited send, and prepareToSend reads that field to build the parameters. prepareToReceive
 * then replaces it with the parsed reply, so one field holds the request first and the response
 * afterwards.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiProximoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiProximoService extends CoreCommOkHttp {

    public static final long REPEAT_TIME = 30000;

    private static final String URL = "taxi/proximos";
    private static final String USER_ID = "user_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";


    private TaxiProximoObj objeto;

    public TaxiProximoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, TaxiProximoObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();

        addParam(values, USER_ID, objeto.getUser_id());
        addParam(values, LATITUDE, objeto.getLatitude());
        addParam(values, LONGITUDE, objeto.getLongitude());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException for any other DefaultObj subtype. The field must be
        // set before super.enviar() because prepareToSend dereferences it.
        objeto = (TaxiProximoObj) obj;
        return super.enviar();
    }
}
