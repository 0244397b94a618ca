/*
 * Requests a password reset at taxista/esqueci with the user id and login from the object passed
 * to enviar. The request is made without a session token and with a progress indicator. The reply
 * is parsed with Gson into an EsqueciSenhaObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EsqueciSenhaService extends CoreCommOkHttp {

	private EsqueciSenhaObj objeto;
	
	private static final String URL_ESQUECI = "taxista/esqueci";
	private static final String USER_ID = "user_id";
	private static final String LOGIN = "login";

	
	public EsqueciSenhaService(Context ctx, ICallback callback) {
	    super(ctx,callback,URL_ESQUECI,false);
		// No session token is sent with this request.
		super.setSendSessionToken(false);
		setShowProgress(true);
    }

	@Override
	protected Serializable prepareToReceive(String result) {
		
		Gson gson = new Gson();
		objeto = gson.fromJson(result, EsqueciSenhaObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<>();
			
		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, LOGIN, objeto.getLogin());
		
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// Stored before the base send because prepareToSend reads the user id and login from it;
		// another DefaultObj subtype throws ClassCastException.
		this.objeto = (EsqueciSenhaObj) objeto;
		return super.enviar();
	}

}
