/*
 * Sends a finished ride request to solicitacao/autorizar with a progress indicator shown. The user
 * id and the solicitacao, serialized with Gson into a JSON string, come from the object given to
 * enviar. The reply is parsed into an EnviarFinalizacaoObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EnviarFinalizacaoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviarFinalizacaoService extends CoreCommOkHttp {

	private EnviarFinalizacaoObj objeto;
	
	private static final String URL = "solicitacao/autorizar";
	private static final String USER_ID = "user_id";
	private static final String SOLICITACAO = "solicitacao";


	public EnviarFinalizacaoService(Context ctx, ICallback callback) {
	    super(ctx,callback,URL,false);
		setShowProgress(true);
    }  

	
	@Override
	protected Serializable prepareToReceive(String result) {
		
		Gson gson = new Gson();
		objeto = gson.fromJson(result, EnviarFinalizacaoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> params = new HashMap<>();
		
		addParam(params, USER_ID, objeto.getUser_id());
		// The request is serialized into one JSON string value, so the server receives it as a
		// single parameter.
		addParam(params, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));
		
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// Stored before the base send since prepareToSend reads from it; a different DefaultObj
		// subtype throws ClassCastException.
		this.objeto = (EnviarFinalizacaoObj) objeto;
		return super.enviar();
	}

}
