/*
 * Saves a driver's vehicle data through taxista/veiculo and shows a confirmation progress message
 * while the call runs. enviar keeps the TratarDadosVeiculoObj in objeto. prepareToSend sends its
 * user id, the taxi id and the vehicle serialized to a JSON string, and prepareToReceive parses
 * the reply into the same type.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;
import android.util.Log;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TratarDadosVeiculoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarDadosVeiculoService extends CoreCommOkHttp {

    private static final String URL = "taxista/veiculo";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "id";
    private static final String VEICULO = "veiculo";


    private TratarDadosVeiculoObj objeto;

    public TratarDadosVeiculoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }


    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.confirmandoVeiculo); }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, TratarDadosVeiculoObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();
        Gson gson = new Gson();

        addParam(values, USER_ID, objeto.getUser_id());
        addParam(values, TAXI_ID, objeto.getId());
        // Gson turns the vehicle object into a single JSON string, so the server gets one veiculo
        // parameter instead of one field per attribute. A null vehicle serializes to the text
        // null.
        addParam(values, VEICULO, gson.toJson(objeto.getVeiculo()));

        // The finished parameter map is written to the Android log at error level under a fixed
        // tag.
        Log.e("veiculo taxista--->", values.toString());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (TratarDadosVeiculoObj) obj;
        return super.enviar();
    }
}
