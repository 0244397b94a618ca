/*
 * Validates a codigo_indicacao through taxista/validarCodigoIndicacao, sending it with the
 * bandeira id selected in the saved registration state. The call carries no session token and
 * shows neither progress nor error messages. enviar stores the CodigoIndicacaoObj in obj,
 * prepareToSend reads the code from it, and prepareToReceive replaces it with the parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CodigoIndicacaoObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.core.BaseCallback;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValidarCodigoIndicacaoService extends CoreCommOkHttp {

    private static final String URL = "taxista/validarCodigoIndicacao";
    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String CODIGO_INDICACAO = "codigo_indicacao";


    private CodigoIndicacaoObj obj;

    public ValidarCodigoIndicacaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL, true);
        setShowErrorMessage(false);
        super.setSendSessionToken(false);
        setShowProgress(false);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        obj = new Gson().fromJson(jSon, CodigoIndicacaoObj.class);
        return obj;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();

        // The bandeira id is read from the CadTaxiObj saved by the registration screens, not from
        // the request object, so the value sent is whatever was last saved there.
        addParam(values, BANDEIRA_ID, CadTaxiObj.carregar(ctx).getBandeiraSelecionadaId());
        addParam(values, CODIGO_INDICACAO, obj.getCodigoIndicacao());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        // The parameter shadows the field, so this.obj is needed to store the argument.
        this.obj = (CodigoIndicacaoObj) obj;
        return super.enviar();
    }
}
