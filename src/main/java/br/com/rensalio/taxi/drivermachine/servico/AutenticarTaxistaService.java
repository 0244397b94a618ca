/*
 * Logs a driver in with login, password, IMEI, app version and a user id that is the push token.
 * enviar sends at once when the user id is present. When it is empty, enviar shows progress,
 * requests a fresh push token and waits for it through a one-shot receiver on MessageController.
 * It sends only once the token arrives, or gives up with a warning after NEW_TOKEN_TIMEOUT.
 * prepareToReceive keeps the login from the request on the parsed reply. On success it subscribes
 * to a Firebase topic built from a string resource plus the reply's bandeira id.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;
import android.os.Handler;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IMessageReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AutenticarTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.MensagemJson;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AutenticarTaxistaService extends CoreCommOkHttp {

	private static final String URL	= "taxista/login";

	private static final String USER_ID			    = "user_id";		
	private static final String LOGIN			    = "login";			
	private static final String SENHA			    = "senha";			
	private static final String IMEI			    = "imei";			
	private static final String VERSAO              = "versao";         

	private static final int NEW_TOKEN_TIMEOUT = 10000; //Tempo para aguardar o novo FCM token. (milisegundos)

	private AutenticarTaxistaObj objeto;
	private String login_aux;

    private static Integer ultimoIDMensageria = 0;

	public AutenticarTaxistaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
        // The login request is sent without a session token.
        super.setSendSessionToken(false);
		this.setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.fazendoLogin);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		Gson gson = new Gson();
		// Guarda o login em uma variável auxiliar.
		login_aux = objeto.getLogin();
		// Obtém o objeto de resposta montado a partir do response.
		objeto = gson.fromJson(response, AutenticarTaxistaObj.class);
		// Seta o login do objeto de resposta para que seja possível utilizar de forma externa a resposta.
		objeto.setLogin(login_aux);

        if (objeto.isSuccess()) {
            //Registra a resposta caso o subscribe ao tópico do Firebase falhe.
            try {
                // Any exception here is caught and logged with the raw response, so a failed
                // subscription does not stop the reply from being returned.
                FirebaseMessaging.getInstance().subscribeToTopic(ctx.getString(R.string.firebase_push_tag) + objeto.getResponse().getBandeira_id());
            } catch (Exception e) {
                CrashUtil.log("RESPONSE: " + response);
                CrashUtil.logException(e);
            }
        }


		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> ret = new HashMap<>();
		addParam(ret, USER_ID, objeto.getUser_id());
		addParam(ret, LOGIN, objeto.getLogin());
		addParam(ret, SENHA, objeto.getSenha());

		addParam(ret, IMEI, objeto.getImei());
		addParam(ret, VERSAO, objeto.getVersao());

		return ret;
	}

	public boolean enviar(DefaultObj objeto){
		this.objeto = (AutenticarTaxistaObj)objeto;

		// email is set from the login before either branch runs, so it is already in place for the
		// deferred send too.
		email = this.objeto.getLogin();

		//Quando o user_id vier vazio força a geração de um novo token e só envia depois de recebê-lo.
		if(Util.ehVazio(this.objeto.getUser_id()))
		{

			this.progress();

			CrashUtil.logException(new Throwable("Parâmetro user_id vazio."));

			// A fresh token is requested here, and the receiver registered below is what picks it
			// up.
			ManagerUtil.refreshPushToken(ctx); //Garantir geração de novo token
			final Runnable timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					CrashUtil.logException(new Throwable("Timeout ao aguardar chegada do novo token."));
					hideProgress();
					MessageController.getInstance(ctx).setSingleUseNewTokenReceiver(null);
					Util.showMessageAviso(ctx, R.string.deviceNotOnline);
				}
			};
			// A no-argument Handler binds to the calling thread's Looper, so this path must run on
			// a thread that has one. The timeout then fires on that thread after 10000 ms unless
			// the token arrives first.
			final Handler timeoutHandler = new Handler();
			timeoutHandler.postDelayed(timeoutRunnable, NEW_TOKEN_TIMEOUT);

			//Responsável por lidar com o recebimento do novo token
			IMessageReceiver receiver = new IMessageReceiver() {
				@Override
				public boolean notificationCallback(Object obj) {

					if (obj instanceof TxmFirebaseMessagingService.FcmToken) {
						String token = ((TxmFirebaseMessagingService.FcmToken) obj).getToken();

						if (Util.ehVazio(token)) {
							CrashUtil.logException(new Throwable("Novo token obtido também é vazio."));
						} else {
							CrashUtil.log("Novo token obtido: " + token);
						}

						// The token is used even when it is empty, so the login still goes ahead
						// instead of waiting again.
						AutenticarTaxistaService.this.objeto.setUser_id(token);

						timeoutHandler.removeCallbacks(timeoutRunnable);

						// This calls the base enviar directly and skips this override, so the
						// empty-id branch cannot run a second time and loop.
						AutenticarTaxistaService.super.enviar();

						return true;
					}

					// Any notification other than a token is declined by returning false.
					return false;
				}
			};
			MessageController.getInstance(ctx).setSingleUseNewTokenReceiver(receiver); //Após o recebimento o receiver já será desregistrado.

			// Returns true at once although nothing has been sent yet. The actual send happens
			// later, when the token arrives, or not at all if the timeout fires first.
			return true;
		}

		return super.enviar();
	}

	/**
	 * Builds a push payload of type "17" for a conversation, with eu set to false and sq as text.
	 * sq must not be null, since toString is called on it.
	 */
	private PushPayloadObj popularPayLoadMessage(String conversaId, Integer sq)
	{
		MensagemJson msgJson = new MensagemJson();
		msgJson.eu = false;
		msgJson.sq = sq.toString();

		PushPayloadObj payLoadObj = new PushPayloadObj();
		payLoadObj.setPushType("17");
		payLoadObj.setConversaId(conversaId);
		payLoadObj.setMensagemWAJson(msgJson);
		return payLoadObj;
	}

}
