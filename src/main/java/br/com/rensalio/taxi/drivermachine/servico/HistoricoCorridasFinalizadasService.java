/*
 * Sends user_id, taxista_id, mes and ano from the HistoricoCorridasFinalizadasObj stored by enviar
 * to solicitacao/historico. prepareToReceive parses the reply into the same class with Gson and
 * stores it over the request. A later prepareToSend would therefore read its values from the
 * response object.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HistoricoCorridasFinalizadasService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/historico";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String MES = "mes";
    private static final String ANO = "ano";

    private HistoricoCorridasFinalizadasObj objeto;

    public HistoricoCorridasFinalizadasService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r,
                HistoricoCorridasFinalizadasObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        addParam(m, USER_ID, objeto.getUser_id());
        addParam(m, TAXISTA_ID, objeto.getTaxista_id());
        // mes and ano pass through exactly as the getters return them. No range or format check
        // happens here, so the caller must supply values the endpoint accepts.
        addParam(m, MES, objeto.getMes());
        addParam(m, ANO, objeto.getAno());
        return m;

    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (HistoricoCorridasFinalizadasObj) d;
        return super.enviar();
    }

}
