package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AvistarCorridaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para avisar que uma corrida disponível foi vista
 */
public class AvistarCorridaService extends CoreCommOkHttp {
    private static final String URL = "solicitacao20/vista";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String VISUALIZADO = "visualizado";

    private AvistarCorridaObj objeto;

    /**
     * Construtor da classe, basta informar o contexto e a resposta.
     *
     * @param ctx      contexto
     * @param callback resposta
     */
    public AvistarCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        super.setForceRetry(true);
        super.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosJson, AvistarCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();

        // prepareToSend reads the object set by enviar, so enviar(obj) must run before the base
        // class builds the request.
        addParam(parametros, TAXI_ID, objeto.getTaxista_id());
        addParam(parametros, SOLICITACAO_ID, objeto.getId());

        return parametros;
    }

    public boolean enviar(DefaultObj obj) {
        // The cast throws ClassCastException if any other DefaultObj subtype is passed.
        objeto = (AvistarCorridaObj) obj;
        return super.enviar();
    }

    /**
     * Realiza o trabalho de avisar que a corrida foi vista
     *
     * @param ctx      contexto
     * @param solicitacaoID solicitacao
     * @return true - se avistou corretamente
     */
    public static boolean avistarCorrida(Context ctx, final String solicitacaoID) {
        // The same singleton holds the visualized list, so the callback below can undo the mark
        // made after sending.
        final CorridasDisponiveisTaxiObj corridasDisponiveisObj = CorridasDisponiveisTaxiObj.getInstance();
        //Não avistar corridas que já foram avistadas
        if (CorridasDisponiveisTaxiObj.getInstance().isCorridaDisponivelVisualizada(solicitacaoID)) return true;

        // The callback may run after this method has returned true; on failure or a null response
        // it removes the mark so the ride can be reported again.
        AvistarCorridaService avistarCorridas = new AvistarCorridaService(ctx, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                // Any response that is not a success, including a null one, counts as failure.
                if (resposta != null && ((AvistarCorridaObj) resposta).isSuccess()) {
                    //Avistou certo, não faz algo so salva na lista
                } else {//Se houve algum problem com erro não registra essa corrida
                    corridasDisponiveisObj.removeCorridaDisponivelVisualizada(solicitacaoID);
                }
            }
        });

        // The driver id comes from local setup, not from the caller.
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);

        AvistarCorridaObj obj = new AvistarCorridaObj();
        obj.setId(solicitacaoID);
        obj.setTaxista_id(taxi.getTaxistaID());

        // If the request could not be started, the ride is not marked, so a later call will try
        // again.
        if (!avistarCorridas.enviar(obj)) {
            return false;
        }

        //Se enviou, registra a corrida como visualizada
        corridasDisponiveisObj.addCorridaDisponivelVisualizada(solicitacaoID);
        // Marked right after sending, before the reply arrives, so repeated calls in the meantime
        // are skipped.
        return true;
    }
}
