/*
 * Requests the vertices of an area from taxi/verticesArea, sending the user, taxista and area ids,
 * and parses the reply into a TaxiVerticeObj. The objeto field is shared across the three methods:
 * enviar sets it to the outgoing request, prepareToSend reads the three ids from it, and
 * prepareToReceive overwrites it with the parsed response.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiVerticeObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiVerticeService extends CoreCommOkHttp {

    private static final String URL = "taxi/verticesArea";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String AREA_ID = "area_id";


    private TaxiVerticeObj objeto;

    public TaxiVerticeService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        // Gson maps JSON keys onto TaxiVerticeObj fields by name and ignores keys that have no
        // matching field.
        objeto = new Gson().fromJson(jSon, TaxiVerticeObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();

        addParam(values, USER_ID, objeto.getUser_id());
        addParam(values, TAXISTA_ID, objeto.getTaxista_id());
        addParam(values, AREA_ID, objeto.getArea_id());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (TaxiVerticeObj) obj;
        return super.enviar();
    }
}
