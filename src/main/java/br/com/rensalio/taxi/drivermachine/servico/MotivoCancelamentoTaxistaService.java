/*
 * Queries the "motivoCancelamento/taxista" endpoint for one taxista and one request, sending
 * taxista_id and solicitacao_id while a progress dialog is shown. A single MotivoCancelamentoObj
 * type carries both the request and the reply: enviar stores the caller's object, prepareToSend
 * reads its two IDs, and prepareToReceive replaces it with the parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MotivoCancelamentoTaxistaService extends CoreCommOkHttp {

	private MotivoCancelamentoObj objeto;
	
	// Constantes relacionadas à URL de acesso
	private static final String URL_MOT_CANC_TAXISTA 	= "motivoCancelamento/taxista";
	@SuppressWarnings("unused")
	private static final String TAXISTA_ID 			= "taxista_id";
	@SuppressWarnings("unused")
	private static final String SOLICITACAO_ID 		= "solicitacao_id";
	
	public MotivoCancelamentoTaxistaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_MOT_CANC_TAXISTA, true);
		setShowProgress(true);
	}

	// Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
	protected Serializable prepareToReceive(String valJson) {
		// After this, objeto is the reply. A later prepareToSend without a new enviar would send
		// whatever IDs the reply carried.
		objeto = ( (new Gson()).fromJson(valJson, MotivoCancelamentoObj.class) );
		return objeto;
	}
	
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> nameValuePairs = new HashMap<String, Object>();
		addParam(nameValuePairs, TAXISTA_ID, objeto.getTaxistaId());
		addParam(nameValuePairs, SOLICITACAO_ID, objeto.getSolicitacaoId());
		return nameValuePairs;
	}
	
	// Método que irá chamar o prepare to send e enviar
	public boolean enviar(DefaultObj objeto) {
		// The cast fails with ClassCastException for other DefaultObj types.
		this.objeto = (MotivoCancelamentoObj)objeto;
		return super.enviar();
	}
}
