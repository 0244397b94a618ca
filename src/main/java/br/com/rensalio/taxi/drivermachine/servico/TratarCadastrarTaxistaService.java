/*
 * Submits a driver registration to taxista/cadastrar without the session token, with a progress
 * message chosen by app variant. enviar stores the TratarCadastrarTaxistaObj, and prepareToSend
 * combines it with the saved CadTaxiObj screen state to build the form, serializing the whole
 * taxista as one JSON string. prepareToReceive parses the reply into the same type and keeps it in
 * objeto.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarCadastrarTaxistaService extends CoreCommOkHttp {

    private static final String URL = "taxista/cadastrar";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA = "taxista";
    private static final String TERMOS_USO_ENVIADO = "termos_uso_enviado";
    private static final String TERMOS_USO_ID = "termos_uso_id";
    private static final String POLITICA_PRIVACIDADE_ID = "politica_privacidade_id";


    private TratarCadastrarTaxistaObj objeto;

    public TratarCadastrarTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        super.setSendSessionToken(false);
        setShowProgress(true);
    }


    @Override
    protected String getProgressMessage() {
        int mensagemId;

        // The checks run in order, so a build that reports both moto-taxi and executive gets the
        // moto-taxi message. The generic taxista text appears only when neither check matches.
        if (Util.isMotoTaxi(ctx))
            mensagemId = R.string.cadastrandoMotoTaxista;
        else if (Util.isTaxiExecutivo(ctx))
            mensagemId = R.string.cadastrandoMotorista;
        else
            mensagemId = R.string.cadastrandoTaxista;

        return ctx.getString(mensagemId);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, TratarCadastrarTaxistaObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();
        Gson gson = new Gson();

        CadTaxiObj cadTaxi = CadTaxiObj.carregar(ctx);

        addParam(values, USER_ID, objeto.getUser_id());
        addParam(values, TERMOS_USO_ENVIADO, objeto.getTermo_enviado());

        // The nested taxista object is sent as one JSON string parameter rather than as separate
        // form fields.
        String taxistaSerializado = gson.toJson(objeto.getTaxista());
        // Unless the saved registration state says bank details are being updated, the
        // dados_bancarios object is stripped from that JSON, and the server then receives no bank
        // data.
        if (!cadTaxi.isAtualizarDadosBancarios())
            taxistaSerializado = Util.removeObjectFromJson(taxistaSerializado, "dados_bancarios");

        addParam(values, TAXISTA, taxistaSerializado);

        // Both document ids are optional: a null value leaves its key out of the request entirely.
        if (objeto.getTermos_uso_id() != null)
            addParam(values, TERMOS_USO_ID, objeto.getTermos_uso_id());

        if (objeto.getPolitica_privacidade_id() != null)
            addParam(values, POLITICA_PRIVACIDADE_ID, objeto.getPolitica_privacidade_id());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (TratarCadastrarTaxistaObj) obj;
        return super.enviar();
    }

}
