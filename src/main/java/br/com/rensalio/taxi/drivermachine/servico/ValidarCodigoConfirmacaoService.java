/*
 * Checks a confirmation code against solicitacao/validarCodigoPedido, posting the taxista id, the
 * request id, the stop id and the code. Error messages and progress display are switched off,
 * leaving feedback to the BaseCallback. enviar stores the CodigoConfirmacaoObj that prepareToSend
 * reads, and prepareToReceive parses the reply into the same type and keeps it in objeto.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CodigoConfirmacaoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.BaseCallback;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValidarCodigoConfirmacaoService extends CoreCommOkHttp{

    private static final String URL = "solicitacao/validarCodigoPedido";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String SOLICITACAO_PARADA_ID = "solicitacao_parada_id";
    private static final String CODIGO_CONFIRMACAO = "codigo_confirmacao";


    private CodigoConfirmacaoObj objeto;

    public ValidarCodigoConfirmacaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL, false);
        setShowErrorMessage(false);
        setShowProgress(false);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, CodigoConfirmacaoObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();

        // The taxista id comes from the stored TaxiSetupObj, loaded on every build, rather than
        // from the object passed to enviar.
        addParam(values, TAXI_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(values, SOLICITACAO_ID, objeto.getSolicitacaoId());
        // The stop id is added without the null check that optional ids get elsewhere.
        addParam(values, SOLICITACAO_PARADA_ID, objeto.getSolicitacaoParadaId());
        addParam(values, CODIGO_CONFIRMACAO, objeto.getCodigoConfirmacao());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (CodigoConfirmacaoObj)obj;
        return super.enviar();
    }
}
