/*
 * Sends registration lookup parameters to "configuracao/obterDadosCadastro" and parses the JSON
 * reply into ObterDadosCadastroObj. The request goes without the session token, shows progress and
 * suppresses the base class's error message. enviar stores the request object that prepareToSend
 * reads, and the parsed reply then replaces it.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterDadosCadastroService extends CoreCommOkHttp {

    private static final String URL = "configuracao/obterDadosCadastro";

    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String CIDADE_ID = "cidade_id";

    private ObterDadosCadastroObj objeto;

    public ObterDadosCadastroService(Context ctx, ICallback callback) {

        super(ctx, callback, URL, true);

        super.setSendSessionToken(false);
        this.setShowProgress(true);
        this.setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        Gson gson = new Gson();

        objeto = gson.fromJson(saida, ObterDadosCadastroObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        // Coordinates are sent only as a pair: if either one is null, both lat and lng are left
        // out.
        if (objeto.getLongitude() != null && objeto.getLatitude() != null) {
            this.addParam(map, LATITUDE, objeto.getLatitude());
            this.addParam(map, LONGITUDE, objeto.getLongitude());
        }

        // The driver and bandeira ids are skipped when Util.ehVazio judges them empty, so the
        // request may carry only the city.
        if (!Util.ehVazio(objeto.getTaxistaId())) {
            this.addParam(map, TAXISTA_ID, objeto.getTaxistaId());
        }

        if (!Util.ehVazio(objeto.getBandeiraId())) {
            this.addParam(map, BANDEIRA_ID, objeto.getBandeiraId());
        }

        // cidade_id is added without any check, so it is part of every request, whatever
        // getCidadeId returns.
        this.addParam(map, CIDADE_ID, objeto.getCidadeId());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ObterDadosCadastroObj) obj;
        return super.enviar();
    }
}
