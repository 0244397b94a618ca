/*
 * Retrieves the vehicles the driver may choose from "taxista/consultarVeiculos". Unlike the other
 * services, the request values do not come from the object passed to enviar. Instead,
 * prepareToSend reads the token from FcmConfigObj and the driver id from TaxiSetupObj at send
 * time. prepareToReceive parses the reply into a MeusVeiculosObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.MeusVeiculosObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para Consulta os Veículos que o Taxista pode selecionar
 */
public class ConsultarVeiculosService extends CoreCommOkHttp {
    private static final String URL = "taxista/consultarVeiculos";

    //Parâmetros
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "id";

    private MeusVeiculosObj objeto;

    /**
     * Construtor da classe
     *
     * @param ctx contexto
     * @param callback resposta
     */
    public ConsultarVeiculosService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        Gson gson = new Gson();
        objeto = gson.fromJson(dadosJson, MeusVeiculosObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();

        // user_id is filled with the token stored in FcmConfigObj, and the driver id goes under
        // "id".
        addParam(parametros, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        addParam(parametros, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());

        return parametros;
    }

    /**
     * The argument is ignored and a fresh MeusVeiculosObj fills the field, so the caller may pass
     * null.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = new MeusVeiculosObj();
        return super.enviar();
    }
}
