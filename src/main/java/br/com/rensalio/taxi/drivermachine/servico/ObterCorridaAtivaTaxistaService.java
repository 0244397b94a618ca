/*
 * Asks the server for the driver's active ride: enviar stores the request object, clears the
 * modification flag in the saved ride setup and sends user_id and taxista_id to
 * "solicitacao30/ativa". The JSON reply is parsed into ObterCorridaAtivaTaxistaObj and replaces
 * the stored object. enviar must assign the object before super.enviar(), because prepareToSend
 * reads it.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterCorridaAtivaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterCorridaAtivaTaxistaService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "solicitacao30/ativa";

    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";

    private ObterCorridaAtivaTaxistaObj objeto;

    private boolean retry = false;

    @Override
    protected String getProgressMessage() {

        // When retry is true, the progress text is the internetRuim string rather than the base
        // class's message.
        if (retry) {
            return this.ctx.getResources().getString(R.string.internetRuim);
        } else {
            return super.getProgressMessage();
        }
    }

    public ObterCorridaAtivaTaxistaService(Context ctx, boolean mostrarProgress, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        this.setShowProgress(mostrarProgress);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        // The raw reply is logged through CrashUtil before parsing, so it is recorded even if Gson
        // then fails on it.
        CrashUtil.log("DetalhesCorridaService: " + saida);

        Gson gson = new Gson();

        // The parsed reply overwrites objeto, so a later prepareToSend on this instance would read
        // the reply's ids, not the request's.
        objeto = gson.fromJson(saida, ObterCorridaAtivaTaxistaObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        this.addParam(map, USER_ID, objeto.getUser_id());
        this.addParam(map, TAXI_ID, objeto.getTaxista_id());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {

        // verifica se possui rede
        if (!ManagerUtil.isDeviceOnline(ctx)) {
            // When offline, this returns false before the object is stored and before the setup
            // flag is cleared, so nothing changes.
            return false;
        }

        // A DefaultObj of any other subtype throws ClassCastException here.
        objeto = (ObterCorridaAtivaTaxistaObj) obj;

        // limpa flag de modificacao dentro do solicitação setup
        SolicitacaoSetupObj.carregar(ctx).clearHouveModificacao();

        return super.enviar();
    }
}
