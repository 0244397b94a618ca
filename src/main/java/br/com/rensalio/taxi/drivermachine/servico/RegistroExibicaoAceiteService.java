/*
 * Tells the registroExibicao endpoint that a ride request was shown to a driver, with forced retry
 * enabled in the base class and no progress shown. enviar stores the SolicitacaoRecebidaObj,
 * prepareToSend sends its driver and ride ids, and prepareToReceive parses the reply into the same
 * type for the callback.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SolicitacaoRecebidaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistroExibicaoAceiteService extends CoreCommOkHttp {
    private static final String URL = "solicitacao/registroExibicao";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";

    private SolicitacaoRecebidaObj objeto;

    public RegistroExibicaoAceiteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setForceRetry(true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String results) {
        Gson gson = new Gson();
        objeto = gson.fromJson(results, SolicitacaoRecebidaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        // Both ids are added only when neither is empty; if either is empty, the request goes out
        // with an empty parameter map.
        if (!Util.ehVazio(objeto.getTaxistaID()) && !Util.ehVazio(objeto.getSolicitacaoID())) {
            addParam(params, TAXI_ID, objeto.getTaxistaID());
            addParam(params, SOLICITACAO_ID, objeto.getSolicitacaoID());
        }

        return params;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (SolicitacaoRecebidaObj) obj;
        return super.enviar();
    }
}
