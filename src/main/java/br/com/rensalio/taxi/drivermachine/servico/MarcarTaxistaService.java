/*
 * Posts a user, a client, a taxista and a relationship type to "passageiro/marcarTaxista" without
 * a progress dialog. enviar stores the caller's MarcarTaxistaObj, prepareToSend turns its four
 * getters into parameters, and prepareToReceive replaces it with the reply Gson parses into the
 * same type.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.MarcarTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MarcarTaxistaService extends CoreCommOkHttp {

	/**
	 * Holds the request until the reply is parsed, then the reply. prepareToSend needs it
	 * non-null.
	 */
	private MarcarTaxistaObj objeto;
	
	// Constantes relacionadas à URL de acesso
	private static final String URL 		= "passageiro/marcarTaxista";
	@SuppressWarnings("unused")
	private static final String USER_ID 		= "user_id";
	@SuppressWarnings("unused")
	private static final String CLIENTE_ID 		= "cliente_id";
	@SuppressWarnings("unused")
	private static final String TAXISTA_ID 		= "taxista_id";
	@SuppressWarnings("unused")
	private static final String TIPO            = "tipo_relacionamento";

	public MarcarTaxistaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(false);
	}

	// Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
	protected Serializable prepareToReceive(String valJson) {
		return objeto = ( (new Gson()).fromJson(valJson, MarcarTaxistaObj.class) );
	}
	
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> nameValuePairs = new HashMap<String, Object>();
		addParam(nameValuePairs, USER_ID, 	    objeto.getUser_id());
		addParam(nameValuePairs, CLIENTE_ID, 	objeto.getCliente_id());
		addParam(nameValuePairs, TAXISTA_ID, 	objeto.getTaxista_id());
        // The relationship type goes out under the key "tipo_relacionamento", which is the value
        // of the TIPO constant.
        addParam(nameValuePairs, TIPO,          objeto.getTipo_relacionamento());
		return nameValuePairs;
	}
	
	// Método que irá chamar o prepare to send e enviar
	public boolean enviar(DefaultObj objeto) {
		// This must be assigned before super.enviar(), because prepareToSend reads it. Any other
		// DefaultObj subclass throws ClassCastException here.
		this.objeto = (MarcarTaxistaObj)objeto;
		return super.enviar();
	}
}
