package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ModeloObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * Fetches the model list from "modelo". The response is parsed as ModeloObj.
 */
public class ModeloService extends CoreCommOkHttp {

	private DefaultObj objeto;
	
	// Constantes relacionadas à URL de acesso
	private static final String URL_MODELO 	= "modelo";

	public ModeloService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_MODELO, true);
		setShowProgress(true);
	}

	// Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
	protected Serializable prepareToReceive(String valJson) {
		objeto = ((new Gson()).fromJson(valJson, ModeloObj.class));
		return objeto;
	}

	// Método que irá chamar o prepare to send e enviar
	public boolean enviar(DefaultObj objeto) {
		// Returns false without sending anything. The object passed in is ignored.
		return false;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		// No parameters go into the request body.
		return null;
	}
}
