/*
 * Fetches driver details for a ride request from solicitacao/detalhesTaxista, sending the user id,
 * client id and request id. prepareToSend also keeps those three ids in fields. prepareToReceive
 * puts them back on the object parsed by Gson, so the returned object carries the ids of the
 * request that produced it.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesTaxistaService extends CoreCommOkHttp {

	private DetalhesTaxistaObj objeto;
	
	private static final String URL_DETALHES = "solicitacao/detalhesTaxista";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String SOLICITACAO_ID = "id";

	private String clienteId;
	private String solicitacaoId;
	private String userId;
	
	public DetalhesTaxistaService(Context ctx, ICallback callback) {
	      super(ctx,callback,URL_DETALHES,true);
		setShowProgress(true);
    }

	@Override
	protected Serializable prepareToReceive(String result) {
		
		Gson gson = new Gson();
		objeto = gson.fromJson(result, DetalhesTaxistaObj.class);

		// Restaura os dados guardados no envio.
		objeto.setCliente_id(clienteId);
		// The id is overwritten unconditionally, even when the saved value is empty or null, so
		// any id in the reply is replaced.
		objeto.setId(solicitacaoId);
		objeto.setUser_id(userId);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<>();
			
		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		// Unlike the driver-side details service, the id is always sent, empty or not.
		addParam(params, SOLICITACAO_ID, objeto.getId());

		// Cria dados para guardar
		clienteId = objeto.getCliente_id();
		userId = objeto.getUser_id();
		solicitacaoId = objeto.getId();
		
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// Must run before the base send, since prepareToSend reads every parameter from this
		// object; a different DefaultObj subtype throws ClassCastException.
		this.objeto = (DetalhesTaxistaObj) objeto;
		return super.enviar();
	}

}
