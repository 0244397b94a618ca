/*
 * Validates the code that starts a ride request by posting it to
 * solicitacao/validarCodigoInicioSolicitacao together with the request id and the taxista id.
 * Error messages and progress are switched off, which leaves failure handling to the BaseCallback.
 * enviar stores the CodigoColetaObj, prepareToSend reads the request id and code from it, and
 * prepareToReceive parses the reply into the same type.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CodigoColetaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.BaseCallback;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValidarCodigoColetaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/validarCodigoInicioSolicitacao";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String CODIGO_INICIO_SOLICITACAO = "codigo_inicio_solicitacao";


    private CodigoColetaObj objeto;

    public ValidarCodigoColetaService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL, false);
        setShowErrorMessage(false);
        setShowProgress(false);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, CodigoColetaObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();

        // The taxista id is not taken from the request object. It is loaded from the saved
        // TaxiSetupObj each time the parameters are built.
        addParam(values, TAXI_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(values, SOLICITACAO_ID, objeto.getSolicitacaoId());
        addParam(values, CODIGO_INICIO_SOLICITACAO, objeto.getCodigoInicioSolicitacao());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (CodigoColetaObj) obj;
        return super.enviar();
    }
}
