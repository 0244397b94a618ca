/*
 * Reports a driver status change together with device details, then applies the server's reaction.
 * enviar stamps the request with IMEI, device name, app version and OS version before sending.
 * prepareToSend adds the network operator and, when the driver configuration asks for it, a root
 * check. prepareToReceive copies the sent status onto the parsed reply and updates the status-bar
 * icon from it. It logs out locally when the server forces a logout that no broadcast receiver
 * handled. It then stores the reply's active-driver value and broadcasts it.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AlterarStatusTaxiService extends CoreCommOkHttp {

	public static final String URL	= "taxi/status";
	
	private static final String USER_ID			    = "user_id";
	private static final String TAXI_ID			    = "taxista_id";
	private static final String STATUS              = "status";
	private static final String IMEI                = "imei";
	private static final String MODELO    		    = "modelo";
	private static final String VERSAO              = "versao";
    private static final String VERSAO_SO           = "versao_so";
    private static final String BOTAO_PRESSIONADO	= "botao_pressionado";
    private static final String OPERADORA           = "operadora";
    private static final String IS_ROOTED			= "is_rooted";

	private AlterarStatusTaxiObj objeto;
	/**
	 * Carries the sent status across the swap of objeto for the reply in prepareToReceive.
	 */
	private String status_aux;

	public AlterarStatusTaxiService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		this.setShowProgress(false);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		Gson gson = new Gson();
		// This reads the request object, so enviar must have set objeto before a reply is handled.
		// The status shown afterwards is the one sent, not one taken from the reply.
		status_aux = objeto.getStatus();
		objeto = gson.fromJson(response, AlterarStatusTaxiObj.class);
		objeto.setStatus(status_aux);

		Util.showIconStatusBar(ctx, StatusTaxiEnum.getText(objeto.getStatus(), ctx));

		//Faz o logout quando chega o force logout e o broadcast de force logout não foi tratado.
		if(objeto.getForce_logout() && !Util.sendBroadcastForceLogout(ctx, objeto.getMessage())) {
			TaxiSetupObj tx = TaxiSetupObj.carregar(ctx);
			tx.doLogout(ctx);
			MessageController.getInstance(ctx).pararServicos();
		}

        // The setup is loaded again after a possible logout, so the active-driver value is written
        // onto the current stored state.
        TaxiSetupObj localSetup = TaxiSetupObj.carregar(ctx);
        localSetup.setTaxistasAtivos(objeto.getTaxistasAtivos());

        Util.sendBroadcastTaxistasAtivos(ctx);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> ret = new HashMap<>();
		addParam(ret, USER_ID, objeto.getUser_id());
		addParam(ret, TAXI_ID, objeto.getTaxista_id());
		addParam(ret, STATUS, objeto.getStatus());

		addParam(ret, IMEI, objeto.getImei());
		addParam(ret, MODELO, objeto.getModelo());
		addParam(ret, VERSAO, objeto.getVersao());
        addParam(ret, VERSAO_SO, objeto.getVersao_so());
        addParam(ret, BOTAO_PRESSIONADO, objeto.getBotao_pressionado());
        TelephonyManager manager = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        // When no TelephonyManager is available, a fixed error text is sent as the operator
        // instead of a null.
        addParam(ret, OPERADORA, manager != null ? manager.getNetworkOperatorName() : "Erro ao obter operadora");

		// is_rooted is left out of the request entirely when the check is turned off in the driver
		// configuration.
		if(ConfiguracaoTaxistaSetupObj.carregar(ctx).getVerificarRoot())
			addParam(ret, IS_ROOTED, Util.verificarRoot(ctx));

		return ret;
	}

	public boolean enviar(DefaultObj objeto){
		this.objeto = (AlterarStatusTaxiObj)objeto;
		// These four device fields are set here on every send, overwriting anything the caller put
		// in them.
		this.objeto.setImei(ManagerUtil.getIMEI(ctx));
		this.objeto.setModelo(ManagerUtil.getDeviceName());
		this.objeto.setVersao(ManagerUtil.getAppVersion(ctx));
        this.objeto.setVersao_so(ManagerUtil.getSOVersion());
		return super.enviar();
	}

}
