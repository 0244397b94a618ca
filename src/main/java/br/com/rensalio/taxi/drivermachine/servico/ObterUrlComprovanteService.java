/*
 * Requests the receipt URL for a ride stop from "solicitacao/obterUrlComprovante" without a
 * progress dialog. The ride id comes from the saved SolicitacaoSetupObj and the stop id from the
 * object given to enviar. Parsing the reply records the time in epoch milliseconds. enviar resets
 * that time to 0, so getTimedResponsed is 0 until the next reply is parsed.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterUrlComprovanteObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.BaseCallback;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterUrlComprovanteService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/obterUrlComprovante";

    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String SOLICITACAO_PARADA_ID = "solicitacao_parada_id";

    private ObterUrlComprovanteObj objeto;

    /**
     * 0 means no reply has been parsed since the last enviar. Otherwise it holds
     * System.currentTimeMillis() taken at parse time.
     */
    private long timeResponsed;

    public ObterUrlComprovanteService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL, true);
        this.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        Gson gson = new Gson();

        objeto = gson.fromJson(saida, ObterUrlComprovanteObj.class);

        // marca o momento da resposta
        timeResponsed = System.currentTimeMillis();

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        // recarrega
        SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(ctx);

        Map<String, Object> map = new HashMap<>();

        this.addParam(map, SOLICITACAO_ID, solicitacao.getSolicitacaoID());
        this.addParam(map, SOLICITACAO_PARADA_ID, objeto.getSolicitacaoParadaId());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ObterUrlComprovanteObj) obj;
        // Reset before sending, so a caller polling the getter cannot mistake an earlier reply for
        // this one.
        timeResponsed = 0;
        return super.enviar();
    }

    public long getTimedResponsed() {
        return timeResponsed;
    }
}
