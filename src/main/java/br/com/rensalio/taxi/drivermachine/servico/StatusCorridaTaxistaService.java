/*
 * Polls the status of one ride from solicitacao30/status without a progress indicator, and skips
 * the call when the device is offline. prepareToSend records the taxista, user and request IDs it
 * sends in t_id, u_id and s_id. prepareToReceive copies them onto the parsed
 * StatusCorridaTaxistaObj, so each reply carries the IDs of the request that produced it even
 * though the body is parsed into a fresh object.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.StatusCorridaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StatusCorridaTaxistaService extends CoreCommOkHttp {
    public static final String URL_DETALHES = "solicitacao30/status";
    private StatusCorridaTaxistaObj objeto;

    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String VERSAO = "versao";

    private boolean retry = false;
    private String t_id, u_id, s_id;

    public StatusCorridaTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);

        this.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        // Every status reply goes to the crash log with this prefix, before parsing.
        CrashUtil.log("StatusCorridaTaxistaService: " + saida);

        Gson gson = new Gson();

        objeto = gson.fromJson(saida, StatusCorridaTaxistaObj.class);
        objeto.setTaxista_id(t_id);
        objeto.setId(s_id);
        objeto.setUser_id(u_id);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final Map<String, Object> parametrosEntrada = new HashMap<String, Object>();

        addParam(parametrosEntrada, USER_ID, objeto.getUser_id());
        addParam(parametrosEntrada, TAXI_ID, objeto.getTaxista_id());
        addParam(parametrosEntrada, SOLICITACAO_ID, objeto.getId());
        addParam(parametrosEntrada, VERSAO, ManagerUtil.getAppVersion(ctx));

        // Saved here because prepareToReceive replaces objeto with the parsed reply and needs
        // these IDs to restore them.
        t_id = objeto.getTaxista_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();

        return parametrosEntrada;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        // Returns false without touching objeto, so the previous input stays stored and nothing is
        // sent.
        if (!ManagerUtil.isDeviceOnline(ctx)) {
            return false;
        }

        objeto = (StatusCorridaTaxistaObj) entrada;

        return super.enviar();
    }
}
