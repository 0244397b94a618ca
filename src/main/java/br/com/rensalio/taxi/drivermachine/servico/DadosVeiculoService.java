/*
 * Looks up vehicle data at veiculo/pesquisa. The object given to enviar supplies the user id,
 * which is always sent. It also supplies a plate and a driver id, each sent only when Util.ehVazio
 * is false for it. The reply is parsed with Gson into a DadosVeiculoObj that replaces the stored
 * request.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DadosVeiculoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DadosVeiculoService extends CoreCommOkHttp {

	private DadosVeiculoObj objeto;
	
	private static final String URL = "veiculo/pesquisa";
	private static final String USER_ID = "user_id";
	private static final String PLACA = "placa";
	private static final String TAXISTA_ID = "taxista_id";


	public DadosVeiculoService(Context ctx, ICallback callback) {
	    super(ctx,callback,URL,true);
		// Progress display is off for this lookup, although a progress text is still defined
		// below.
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
		objeto = gson.fromJson(result, DadosVeiculoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<>();
			
		addParam(params, USER_ID, objeto.getUser_id());

		// When the plate is empty its key is left out of the request entirely rather than sent as
		// a blank value; the driver id below follows the same rule.
		if (!Util.ehVazio(objeto.getPlaca()))
			addParam(params, PLACA, objeto.getPlaca());

		if (!Util.ehVazio(objeto.getTaxista_id()))
			addParam(params, TAXISTA_ID, objeto.getTaxista_id());
		
		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (DadosVeiculoObj) objeto;
		return super.enviar();
	}

}
