/*
 * Asks taxista/preferenciasSolicitacao for a driver's request preferences and parses the JSON
 * reply into PreferenciasSolicitacaoObj. enviar keeps the caller's object in objeto so
 * prepareToSend can read the driver id from it; prepareToReceive then overwrites objeto with the
 * response.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.PreferenciasSolicitacaoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PreferenciasSolicitacaoService extends CoreCommOkHttp {
    private static final String URL = "taxista/preferenciasSolicitacao";

    /*params*/
    private static final String TAXISTA_ID = "taxista_id";

    private PreferenciasSolicitacaoObj objeto;

    public PreferenciasSolicitacaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected String getProgressMessage() {
        // Text for the progress indicator, read from the string resources through the inherited
        // context.
        return ctx.getResources().getString(R.string.carregandoConfiguracoes);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, PreferenciasSolicitacaoObj.class);
        return  objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> mp = new HashMap<>();
        // An id that Util.ehVazio judges empty leaves the map empty instead of sending a blank
        // taxista_id.
        if (!Util.ehVazio(objeto.getTaxistaId()))
            mp.put(TAXISTA_ID, objeto.getTaxistaId());
        return mp;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (PreferenciasSolicitacaoObj) obj;
        return super.enviar();
    }
}
