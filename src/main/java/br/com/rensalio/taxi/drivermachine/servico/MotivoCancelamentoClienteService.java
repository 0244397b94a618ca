package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * Loads the client cancellation reasons from "motivoCancelamento/cliente". The request carries no
 * parameters.
 */
public class MotivoCancelamentoClienteService extends CoreCommOkHttp {

	private DefaultObj objeto;
	
	// Constantes relacionadas à URL de acesso
	private static final String URL_MOT_CANC_CLIENTE 	= "motivoCancelamento/cliente";

	public MotivoCancelamentoClienteService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_MOT_CANC_CLIENTE, true);
		setShowProgress(true);
	}

	// Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
	protected Serializable prepareToReceive(String valJson) {
		objeto = ( (new Gson()).fromJson(valJson, MotivoCancelamentoObj.class) );
		return objeto;
	}

	// Método que irá chamar o prepare to send e enviar
	public boolean enviar(DefaultObj objeto) {
		// Any DefaultObj is accepted without a cast, because prepareToSend does not read it.
		this.objeto = objeto;
		return super.enviar();
	}
	
	protected Map<String, Object> prepareToSend() {
		// Null means no body parameters are sent.
		return null;
	}
}
