/*
 * Submits a destination address for a ride request to solicitacao/enderecoDestino. The object
 * given to enviar supplies the user id and a solicitacao value. That value is serialized with Gson
 * into one JSON string parameter. The reply is parsed back into an EnderecoDestinoObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EnderecoDestinoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnderecoDestinoTaxistaService extends CoreCommOkHttp {

	private EnderecoDestinoObj objeto;
	
	private static final String URL = "solicitacao/enderecoDestino";
	private static final String USER_ID = "user_id";
	private static final String SOLICITACAO = "solicitacao";


	public EnderecoDestinoTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
		// Progress display is turned off here.
		setShowProgress(false);
    }

	@Override
	protected String getProgressMessage() {
		// Progress text comes from the dadosVeiculo string resource.
		return ctx.getResources().getString(R.string.dadosVeiculo);
	}
	
	@Override
	protected Serializable prepareToReceive(String result) {
		
		Gson gson = new Gson();
		objeto = gson.fromJson(result, EnderecoDestinoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> params = new HashMap<>();
		
		addParam(params, USER_ID, objeto.getUser_id());
		// The whole solicitacao object travels as a single JSON-encoded form value, not as
		// separate fields.
		addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
		
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (EnderecoDestinoObj) objeto;
		return super.enviar();
	}

}
