/*
 * Fetches the current terms from "termos/obterTermos" without the session token, with progress
 * shown and errors not displayed. It sends the optional driver id and a fixed type. The JSON reply
 * is parsed into ObterTermoAtualObj, which replaces the object stored by enviar.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterTermoAtualService extends CoreCommOkHttp {

    private static final String URL = "termos/obterTermos";

    private static final String TAXISTA_ID = "taxista_id";
    private static final String TIPO = "tipo";

    private ObterTermoAtualObj objeto;

    public ObterTermoAtualService(Context ctx, ICallback callback) {

        super(ctx, callback, URL, true);

        super.setSendSessionToken(false);
        this.setShowProgress(true);
        this.setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        Gson gson = new Gson();

        objeto = gson.fromJson(saida, ObterTermoAtualObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        // taxista_id is left out when Util.ehVazio judges it empty, so the request can carry only
        // the type.
        if (!Util.ehVazio(objeto.getTaxista_id())) {
            this.addParam(map, TAXISTA_ID, objeto.getTaxista_id());
        }

        // tipo is the constant "T" on every request, whatever the object holds.
        this.addParam(map, TIPO, "T");

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ObterTermoAtualObj) obj;
        return super.enviar();
    }
}
