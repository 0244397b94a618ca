/*
 * Asks the server to create a new request based on an existing one via
 * solicitacao/novaBaseadaExistente, while showing a progress indicator. enviar stores the
 * SolicitarTaxiNovamenteObj, and prepareToSend reads its user ID, existing request ID and cliente
 * ID. The reply is parsed into a new SolicitarTaxiNovamenteObj that replaces the stored input.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SolicitarTaxiNovamenteObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiNovamenteService extends CoreCommOkHttp {
    private static final String URL_SOLICITAR_TAXI = "solicitacao/novaBaseadaExistente";
    private SolicitarTaxiNovamenteObj objeto;

    private static final String CLIENTE_ID = "cliente_id";
    private static final String USER_ID = "user_id";
    private static final String SOLICITACAO_ID = "id";

    public SolicitarTaxiNovamenteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_SOLICITAR_TAXI, false);

        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();

        objeto = gson.fromJson(saida, SolicitarTaxiNovamenteObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final Map<String, Object> parametrosEntrada = new HashMap<String, Object>();

        addParam(parametrosEntrada, USER_ID, objeto.getUser_id());
        // The existing request's ID is sent under the plain key id.
        addParam(parametrosEntrada, SOLICITACAO_ID, objeto.getId());
        addParam(parametrosEntrada, CLIENTE_ID, objeto.getCliente_id());

        return parametrosEntrada;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        // Input must be a SolicitarTaxiNovamenteObj; any other type throws ClassCastException at
        // this cast.
        objeto = (SolicitarTaxiNovamenteObj) entrada;

        return super.enviar();
    }
}
