/*
 * Sends solicitacao/ligarViaIntegracao four parameters: the solicitacao and parada ids of a
 * LigarViaIntegracaoObj, the taxista id loaded from TaxiSetupObj at send time, and the fixed
 * responsavel value taxista. Progress and error messages are both switched off in the constructor.
 * The Gson-parsed reply replaces the request in objeto.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.LigarViaIntegracaoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LigarViaIntegracaoService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/ligarViaIntegracao";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String PARADA_ID = "solicitacao_parada_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String RESPONSAVEL = "responsavel";
    /**
     * Public, and always sent as the responsavel parameter, so changing it changes every request
     * this service makes.
     */
    public static final String RESPONSAVEL_LIGACAO = "taxista";
    private LigarViaIntegracaoObj objeto;

    public LigarViaIntegracaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, LigarViaIntegracaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        addParam(m, SOLICITACAO_ID, objeto.getSolicitacaoId());
        addParam(m, PARADA_ID, objeto.getParadaId());
        // The taxista id is not taken from the request object. It is loaded through
        // TaxiSetupObj.carregar with the service context each time prepareToSend runs.
        addParam(m, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(m, RESPONSAVEL, RESPONSAVEL_LIGACAO);
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (LigarViaIntegracaoObj) d;
        return super.enviar();
    }

}
