/*
 * Fetches configuration for the driver from the "configuracao" endpoint, without the session token
 * and without progress display. enviar stores the caller's ConfiguracaoObj, and prepareToSend adds
 * taxista_id only when it is present. prepareToReceive replaces the field with the Gson-parsed
 * ConfiguracaoObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para Buscar Configuração para o Taxista
 */
public class ConfiguracaoTaxistaService extends CoreCommOkHttp {
    private static final String URL = "configuracao";

    //Parametros
    private static final String TAXISTA_ID = "taxista_id";

    private ConfiguracaoObj objeto;

    /**
     * Construtor da classe
     *
     * @param ctx contexto
     * @param callback resposta
     */
    public ConfiguracaoTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        super.setSendSessionToken(false);
        setShowProgress(false);
    }

    /**
     * Supplies the carregandoConfiguracoes text, although the constructor turns progress display
     * off.
     */
    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.carregandoConfiguracoes);
    }

    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosJson, ConfiguracaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();
        // When Util.ehVazio treats the id as empty, the map stays empty and the request carries no
        // parameters. This path puts directly into the map rather than going through addParam.
        if (!Util.ehVazio(objeto.getTaxista_id())) {
            parametros.put(TAXISTA_ID, objeto.getTaxista_id());
        }
        return parametros;
    }

    public boolean enviar(DefaultObj obj) {
        objeto = (ConfiguracaoObj) obj;
        return super.enviar();
    }
}
