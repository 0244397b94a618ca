/*
 * Fetches a driver's request history from solicitacao/historicoTaxista while showing a progress
 * indicator. enviar stores the SolicitacaoHistoricoTaxistaObj, and prepareToSend copies its six
 * fields into the request parameters. The reply is parsed back into the same type and replaces the
 * stored input.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SolicitacaoHistoricoTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitacaoHistoricoTaxistaService extends CoreCommOkHttp {
    private static final String URL = "solicitacao/historicoTaxista";
    private SolicitacaoHistoricoTaxistaObj objeto;

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String DATA_INICIAL = "data_inicial";
    private static final String DATA_FINAL = "data_final";
    private static final String POSICAO_PARTIDA = "posicao_partida";
    private static final String QTD = "qtd";

    public SolicitacaoHistoricoTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);

        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();

        // objeto now holds the parsed reply, so another send without a new enviar call would build
        // its parameters from the reply's fields.
        objeto = gson.fromJson(saida, SolicitacaoHistoricoTaxistaObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final Map<String, Object> parametrosEntrada = new HashMap<String, Object>();

        // Every value comes straight from the input object: the taxista and user IDs, the
        // data_inicial and data_final pair, and the posicao_partida and qtd values. No defaults or
        // checks are applied here.
        addParam(parametrosEntrada, TAXISTA_ID, objeto.getTaxistaId());
        addParam(parametrosEntrada, USER_ID, objeto.getUserId());
        addParam(parametrosEntrada, DATA_INICIAL, objeto.getDataInicial());
        addParam(parametrosEntrada, DATA_FINAL, objeto.getDataFinal());
        addParam(parametrosEntrada, POSICAO_PARTIDA, objeto.getPosicaoPartida());
        addParam(parametrosEntrada, QTD, objeto.getQtd());

        return parametrosEntrada;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        // Input must be a SolicitacaoHistoricoTaxistaObj; otherwise this cast throws
        // ClassCastException before anything is sent.
        objeto = (SolicitacaoHistoricoTaxistaObj) entrada;

        return super.enviar();
    }
}
