/*
 * Requests from "dinamica/areasProximasFatores" the dynamic areas near a position whose factors
 * changed. The caller fills an AreasDinamicasObj with user and driver ids plus latitude and
 * longitude and passes it to enviar, which keeps it in the field before the base send.
 * prepareToSend maps those four values to the user_id, taxista_id, lat and lng parameters.
 * prepareToReceive replaces the field with the Gson-parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AreasDinamicasObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para buscar as Cells de vertice que mudaram de fatores
 */
public class BuscarAreasDinamicasService extends CoreCommOkHttp {
    private static final String URL = "dinamica/areasProximasFatores";

    /**
     * The coordinates go out under the short keys "lat" and "lng", the same keys the cancellation
     * service uses.
     */
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA = "taxista_id";

    private AreasDinamicasObj objeto;

    /**
     * Construtor da classe, basta informar o contexto e a resposta.
     *
     * @param ctx      contexto
     * @param callback resposta
     */
    public BuscarAreasDinamicasService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.carregandoDados);
    }

    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosJson, AreasDinamicasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();

        addParam(parametros, USER_ID, objeto.getUser_id());
        addParam(parametros, TAXISTA, objeto.getTaxista_id());
        addParam(parametros, LATITUDE, objeto.getLatitude());
        addParam(parametros, LONGITUDE, objeto.getLongitude());

        return parametros;
    }

    /**
     * Stores the request before delegating so prepareToSend can read the coordinates; any other
     * DefaultObj subtype fails the cast.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (AreasDinamicasObj) obj;
        return super.enviar();
    }
}
