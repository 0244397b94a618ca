/*
 * Handles Firebase Cloud Messaging token refreshes and incoming pushes for the driver app. A new
 * token is saved to FcmConfigObj along with the app version code and handed to MessageController.
 * It also triggers an immediate position call when the driver is logged in and a polling service
 * exists. Each incoming push becomes a PushPayloadObj and is dropped if expired. What passes next
 * depends on push type and login state. Accepted pushes are posted to the main thread and sent to
 * the first matching MessageController handler.
 */
package br.com.rensalio.taxi.drivermachine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushObjFactory;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class TxmFirebaseMessagingService extends FirebaseMessagingService {

    public static final int NOTIFICATION_ID         = 1;
    /**
     * Holds the last token this service instance received; the saved copy lives in FcmConfigObj.
     */
    public String push_token;
    private RejeitarListSetupObj listaIdsRejeitados;

    @Override
    public void onNewToken(String token) {

        super.onNewToken(token);

        this.push_token = token;

        CrashUtil.log("FCMDBG - New token: " + token);

        // The config is loaded, changed and saved back, so its other stored fields are kept.
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);
        fcmConfigObj.setToken(token);
        // The app version code is saved with the token so the two stay paired in storage.
        fcmConfigObj.setVersion(ManagerUtil.getAppVersionCode(this));
        fcmConfigObj.salvar(this);

        MessageController controller = MessageController.getInstance(this);
        controller.newFcmTokenArrived(new TxmFirebaseMessagingService.FcmToken(token));
        TaxiSetupObj setupObj = TaxiSetupObj.carregar(this);

        // getPollingService can return null, so the immediate position call only happens when a
        // polling service is running and the driver is logged in.
        if(setupObj.getLogado() && controller.getPollingService() != null)
            controller.getPollingService().callServicePosicaoNow();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("FCMDBG", "From: " + remoteMessage.getFrom());

        PushPayloadObj pushObj = PushObjFactory.createPushObj(remoteMessage);
        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(getApplicationContext());
        // The shared rejected-ids instance is fetched again for every message.
        listaIdsRejeitados = RejeitarListSetupObj.getInstance();

        boolean exibirNotificacao = false;

        // Expired pushes go no further, so nothing is dispatched for them.
        if(!PushObjFactory.pushIsExpired(pushObj)) {

            // Chat messages and store pushes pass whether or not the driver is logged in.
            if(PushObjFactory.isNovaMensagemConversaPush(pushObj)) {

                exibirNotificacao = true;

            } else if(PushObjFactory.isAbrirLoja(pushObj)) {

                exibirNotificacao = true;

            } else {

                if(taxiSetup.getLogado()) {

                    // Logged in: support-point pushes always pass, while other pushes pass only if
                    // their id is not in the rejected list. For example, a ride request the driver
                    // already rejected is dropped.
                    if(PushObjFactory.isPontoApoioPush(pushObj))
                        exibirNotificacao = true;
                    else
                        exibirNotificacao = !listaIdsRejeitados.isSolicitacaoIDRejected(pushObj.getId());

                } else {

                    // Logged out: only alerts, log requests, available challenges and registration
                    // logs pass.
                    if(PushObjFactory.isMessageAlert(pushObj)
                        || PushObjFactory.isLogSolicitacaoPush(pushObj)
                        || PushObjFactory.isDesafioDisponivel(pushObj)
                        || PushObjFactory.isLogCadastroPush(pushObj))
                        exibirNotificacao = true;
                }
            }

            // Repassa a mensagem ao controller na thread principal.
            if (exibirNotificacao) {

                // onMessageReceived does not run on the main thread, so dispatch to
                // MessageController is posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The checks are tried in order and only the first match runs; a push
                        // matching none of them goes to the generic notificationFromGCMArrived.
                        if(PushObjFactory.isNovaMensagemConversaPush(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationMessageFromGCMArrived(getApplicationContext(), pushObj, taxiSetup.getLogado());

                        } else if(PushObjFactory.isMessageAlert(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationMessageAlertArrived(getApplicationContext(), pushObj);

                        } else if(PushObjFactory.isLogSolicitacaoPush(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationLogRequestArrived(getApplicationContext(), pushObj);

                        } else if (PushObjFactory.isUpdateConfiguracao(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationUpdateConfiguracao(getApplicationContext(), pushObj);

                        } else if (PushObjFactory.isFcmPing(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationFcmPing(pushObj);

                        } else if (PushObjFactory.isCorridaDisponivelPush(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationCorridaDisponivel();

                        } else if (PushObjFactory.isUpdateDadosCorrida(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationUpdateDadosCorrida();

                        } else if (PushObjFactory.isMchPayOperacaoCredito(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationOperacaoCredito(pushObj);

                        } else if (PushObjFactory.isMchPayCreditosInsuficientes(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationCreditosInsuficientes(pushObj);

                        } else if(PushObjFactory.isAbrirLoja(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .showAbrirLojaNotification(pushObj);

                        } else if(PushObjFactory.isLogout(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .callLogout();

                        } else if(PushObjFactory.isDesafioCancelado(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .showDesafioCanceladoNotification(pushObj);

                        } else if(PushObjFactory.isDesafioDisponivel(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .showDesafioDisponivelNotification(pushObj);

                        } else if(PushObjFactory.isLogCadastroPush(pushObj)) {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationLogCadastroRequestArrived(getApplicationContext(), pushObj);

                        } else {

                            MessageController.getInstance(getApplicationContext())
                                    .notificationFromGCMArrived(getApplicationContext(), pushObj);
                        }
                    }
                });
            }
        }
    }

    /**
     * Simple holder that wraps the token string passed to MessageController.newFcmTokenArrived.
     */
    public static class FcmToken {

        String token;

        public FcmToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
