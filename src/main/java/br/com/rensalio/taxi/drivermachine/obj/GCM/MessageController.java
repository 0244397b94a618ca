package br.com.rensalio.taxi.drivermachine.obj.GCM;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.ChooseActivity;
import br.com.rensalio.taxi.drivermachine.CreditosInsuficientesPopupActivity;
import br.com.rensalio.taxi.drivermachine.CustomApplication;
import br.com.rensalio.taxi.drivermachine.DatabaseManager.AppLogsDatabase;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.rensalio.taxi.drivermachine.obj.entities.LogCadastro;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.LogCadastroService;
import br.com.rensalio.taxi.drivermachine.servico.LogCorridaService;
import br.com.rensalio.taxi.drivermachine.servico.NotificarRecebimentoPushService;
import br.com.rensalio.taxi.drivermachine.servico.ShadowLogoutService;
import br.com.rensalio.taxi.drivermachine.servico.core.WSManager;
import br.com.rensalio.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.taxista.msgs.ConversasActivity;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.TrajetoManager;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;
import br.com.rensalio.taxi.drivermachine.widget.FloatingWidgetService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Central de mensagens do app: liga e desliga o polling, recebe o que chega por push, polling e
 * websocket e repassa aos receivers registrados, sempre na thread principal. O tipo marcador do
 * receiver (IChatReceiver, ISolicitacaoReceiver...) escolhe o que ele recebe; o polling vai para
 * todos. Quando nenhum receiver trata um push que traz texto, ele vira notificação.
 */
public class MessageController {

    /**
     * Each kind of notification has its own id, so a new one replaces the previous notification of
     * that kind. The id is also the PendingIntent request code.
     */
    private static final int NOTIFICATION_PENDENTES_ID = 105;
    private static final int NOTIFICATION_AVISO_ID = 106;

    private static MessageController instance;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a receiver can add or remove receivers from inside its callback; the
     * ongoing dispatch goes on over the old list.
     */
    private final List<IMessageReceiver> receivers = new CopyOnWriteArrayList<>();
    private IMessageReceiver singleUseNewTokenReceiver;

    private MessageController() {
    }

    /**
     * Synchronized so that two first callers on different threads cannot each create an instance.
     */
    public static synchronized MessageController getInstance(Context ctx) {
        if (instance == null) {
            instance = new MessageController();
        }
        // Sempre o contexto da aplicação, para não segurar uma Activity.
        instance.context = ctx.getApplicationContext();
        return instance;
    }

    // ------------------------------------------------------------------ serviços

    /**
     * Sobe o polling em primeiro plano; a execução de configuração dele liga o websocket.
     */
    public void iniciarServicos() {
        ContextCompat.startForegroundService(context, new Intent(context, ControlPollingService.class));
    }

    public void pararServicos() {
        context.stopService(new Intent(context, ControlPollingService.class));
        WSManager ws = WSManager.getInstance(context);
        // Closed only if it was started.
        if (ws.getWsIsStarted())
            ws.closeWsConnection();
        hidePendentesNotification();
    }

    public ControlPollingService getPollingService() {
        return ControlPollingService.getPollingService();
    }

    /**
     * Sai do app: para os serviços, limpa notificações e botões flutuantes e fecha as telas.
     * Por inatividade, deixa uma notificação avisando que o motorista foi desconectado.
     */
    public void sairApp(boolean porInatividade) {
        pararServicos();
        // Runs before the notifications are cleared and the screens closed, while the stored
        // session token is still available.
        encerrarSessaoIdentidade();
        ManagerUtil.cancelAllNotification(context);

        FloatingWidgetService.FloatingWidget widget = FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ICON_WIDGET_ID);
        if (widget != null)
            widget.doStop();
        widget = FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ALERT_WIDGET_ID);
        if (widget != null)
            widget.doStop();

        // Posted after cancelAllNotification, so this warning is the one left showing.
        if (porInatividade)
            notificar(NOTIFICATION_AVISO_ID, context.getString(R.string.desconectado_inatividade), new Intent(context, ChooseActivity.class));

        // The context is always the application context, so the active screen is closed only when
        // the application is a CustomApplication.
        if (context instanceof CustomApplication) {
            Activity ativa = ((CustomApplication) context).getActiveActivity();
            if (ativa != null)
                ativa.finishAffinity();
        }
    }

    /**
     * Push de logout: o outro app do motorista trata o broadcast, senão o logout é local.
     */
    public void callLogout() {
        if (!Util.sendBroadcastForceLogout(context, context.getString(R.string.logout_forcado))) {
            TaxiSetupObj.carregar(context).doLogout(context);
            pararServicos();
        }
    }

    // ------------------------------------------------------------------ receivers

    public void addClientReceiver(IMessageReceiver receiver) {
        // The check prevents duplicates, so a receiver registered twice still gets each message
        // once.
        if (!receivers.contains(receiver))
            receivers.add(receiver);
    }

    public void removeClientReceiver(IMessageReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * O receiver recebe só o próximo token e é desregistrado; null cancela a espera.
     */
    public void setSingleUseNewTokenReceiver(IMessageReceiver receiver) {
        singleUseNewTokenReceiver = receiver;
    }

    public void newFcmTokenArrived(TxmFirebaseMessagingService.FcmToken token) {
        final IMessageReceiver unico = singleUseNewTokenReceiver;
        // Cleared before delivery, so a second token never reaches the same single-use receiver.
        singleUseNewTokenReceiver = null;
        if (unico != null)
            Util.naThreadPrincipal(() -> unico.notificationCallback(token));
        // The single-use receiver does not count toward the receivers reached here.
        despachar(token, null, IInstanceIdReceiver.class);
    }

    /**
     * Entrega msg, na thread principal, aos receivers de algum dos tipos dados; se nenhum
     * devolver true, roda naoTratado.
     */
    private void despachar(Object msg, Runnable naoTratado, Class<?>... tipos) {
        Util.naThreadPrincipal(() -> {
            boolean tratado = false;
            for (IMessageReceiver r : receivers) {
                for (Class<?> tipo : tipos) {
                    // Stops at the first matching type, so a receiver that implements several
                    // listed types is called only once.
                    if (tipo.isInstance(r)) {
                        // Uses |= instead of ||, so every matching receiver is called even after
                        // one has handled the message.
                        tratado |= r.notificationCallback(msg);
                        break;
                    }
                }
            }
            // Runs on the main thread too, and only when no matching receiver returned true.
            if (!tratado && naoTratado != null)
                naoTratado.run();
        });
    }

    // ------------------------------------------------------------------ polling e websocket

    public void notificationFromPollingArrived(Object obj) {
        // Every receiver is an IMessageReceiver, so polling results go to all of them.
        despachar(obj, null, IMessageReceiver.class);
    }

    public void notificationCorridaDisponivel() {
        ControlPollingService polling = getPollingService();
        if (polling != null)
            polling.callServiceSolicitacaoNow();
    }

    public void notificationUpdateDadosCorrida() {
        ControlPollingService polling = getPollingService();
        if (polling != null)
            polling.callServiceStatusCorridaNow();
    }

    public void showPendentesNotification() {
        notificar(NOTIFICATION_PENDENTES_ID, context.getString(R.string.corridas_pendentes), telaPrincipal());
    }

    public void hidePendentesNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_PENDENTES_ID);
    }

    // ------------------------------------------------------------------ push

    public void notificationMessageFromGCMArrived(Context ctx, PushPayloadObj p, boolean logado) {
        // The chat payload's text takes priority over the plain message; it is read now, before
        // dispatch.
        String texto = p.getMensagemWAJson() != null ? p.getMensagemWAJson().tx : p.getMessage();
        // Logado, a notificação abre as conversas (vindas do push); senão, o início do app (login).
        Intent intent = logado ? new Intent(ctx, ConversasActivity.class).putExtra("br.com.rensalio.drivermachine.message_chat_push", true)
                : new Intent(ctx, ChooseActivity.class);
        // The notification is shown only when no chat receiver handles the push.
        despachar(p, () -> notificar(TxmFirebaseMessagingService.NOTIFICATION_ID, texto, intent), IChatReceiver.class);
    }

    public void notificationMessageAlertArrived(Context ctx, PushPayloadObj p) {
        SoundManager.play(ctx, "ALERTA");
        notificar(NOTIFICATION_AVISO_ID, p.getMessage(), new Intent(ctx, ChooseActivity.class));
    }

    /**
     * Envia ao servidor o log da corrida pedida no push (lido fora da thread principal).
     */
    public void notificationLogRequestArrived(Context ctx, PushPayloadObj p) {
        new Thread(() -> {
            LogCorridaService.LogCorridaObj obj = new LogCorridaService.LogCorridaObj();
            obj.setUser_id(FcmConfigObj.carregar(ctx).getToken());
            obj.setTaxista_id(TaxiSetupObj.carregar(ctx).getTaxistaID());
            obj.setSolicitacao_id(p.getSolicitacaoId());
            obj.setLogCorrida(TrajetoManager.getInstance(ctx).getLogCorrida(p.getSolicitacaoId()));
            // The database and log reads stay on the worker thread; only the send is posted to the
            // main thread.
            handler.post(() -> new LogCorridaService(ctx, null).enviar(obj));
        }).start();
    }

    /**
     * Envia ao servidor o log do cadastro gravado no banco local (lido fora da thread principal).
     */
    public void notificationLogCadastroRequestArrived(Context ctx, PushPayloadObj p) {
        new Thread(() -> {
            StringBuilder log = new StringBuilder();
            // Each line is the formatted timestamp, a space, then the log text; an empty table
            // sends an empty log.
            for (LogCadastro item : AppLogsDatabase.getDatabase(ctx).logCadastroDAO().getAll())
                log.append(Util.formataDataHoraTimestamp(item.getDataHora().getTime())).append(' ').append(item.getLog()).append('\n');
            LogCadastroService.LogCadastroObj obj = new LogCadastroService.LogCadastroObj();
            obj.setUserId(FcmConfigObj.carregar(ctx).getToken());
            obj.setTaxistaId(TaxiSetupObj.carregar(ctx).getTaxistaID());
            obj.setLogCadastro(log.toString());
            handler.post(() -> new LogCadastroService(ctx, null).enviar(obj));
        }).start();
    }

    public void notificationUpdateConfiguracao(Context ctx, PushPayloadObj p) {
        ConfiguracaoTaxistaUtil.forceUpdate(ctx, false, null);
    }

    /**
     * Push genérico (mudança de status, ponto de apoio...): vai aos receivers de status, e os de
     * ponto de apoio recebem os seus.
     */
    public void notificationFromGCMArrived(Context ctx, PushPayloadObj p) {
        // A push goes either to the point-of-support receivers or to the status receivers, never
        // to both.
        Class<?> tipo = PushObjFactory.isPontoApoioPush(p) ? IPontoApoioReceiver.class : IStatusChangeReceiver.class;
        despachar(p, avisoSeTiverTexto(p, new Intent(ctx, ChooseActivity.class)), tipo);
    }

    /**
     * Responde ao ping do servidor confirmando o recebimento do push.
     */
    public void notificationFcmPing(PushPayloadObj p) {
        NotificarRecebimentoPushService.RetornarPingObj obj = new NotificarRecebimentoPushService.RetornarPingObj();
        obj.setPushId(p.getId());
        new NotificarRecebimentoPushService(context, null).enviar(obj);
    }

    /**
     * Operação de crédito (ex.: recarga Pix): a tela que aguarda o hash da operação recebe.
     */
    public void notificationOperacaoCredito(PushPayloadObj p) {
        despachar(p, avisoSeTiverTexto(p, telaPrincipal()), ISolicitacaoReceiver.class);
    }

    /**
     * Abre o aviso de créditos insuficientes (que toca o som); a notificação também leva a ele.
     */
    public void notificationCreditosInsuficientes(PushPayloadObj p) {
        // notificar adds FLAG_ACTIVITY_NEW_TASK to this same intent, which the next startActivity
        // needs because it starts from the application context.
        Intent popup = new Intent(context, CreditosInsuficientesPopupActivity.class);
        // Falls back to the built-in text when the push has no message.
        notificar(NOTIFICATION_AVISO_ID, Util.ehVazio(p.getMessage()) ? context.getString(R.string.creditos_insuficientes) : p.getMessage(), popup);
        context.startActivity(popup);
    }

    public void showAbrirLojaNotification(PushPayloadObj p) {
        Intent loja = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        notificar(NOTIFICATION_AVISO_ID, p.getMessage(), loja);
    }

    public void showDesafioCanceladoNotification(PushPayloadObj p) {
        despachar(p, avisoSeTiverTexto(p, new Intent(context, ChooseActivity.class)), IDesafioStatusReceiver.class);
    }

    public void showDesafioDisponivelNotification(PushPayloadObj p) {
        despachar(p, avisoSeTiverTexto(p, new Intent(context, ChooseActivity.class)), IDesafioStatusReceiver.class);
    }

    // ------------------------------------------------------------------ notificações

    private Runnable avisoSeTiverTexto(PushPayloadObj p, Intent intent) {
        return () -> {
            // A push with an empty message and no receiver to handle it is dropped without a
            // notification.
            if (!Util.ehVazio(p.getMessage()))
                notificar(NOTIFICATION_AVISO_ID, p.getMessage(), intent);
        };
    }

    private Intent telaPrincipal() {
        Intent intent = new Intent(context, MainTaxistaActivity.class);
        intent.putExtra("br.com.rensalio.drivermachine.MainTaxistaActivity", true);
        return intent;
    }

    private void notificar(int id, String texto, Intent intent) {
        // This changes the caller's intent; a new task is required to start a screen from the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT lets a later notification with the same id replace the extras of the
        // earlier intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());
        int icone = Util.isTaxiExecutivo(context) ?
                R.drawable.ic_carro_white_24 : (Util.isMotoTaxi(context) ? R.drawable.ic_moto_machine_white_24 : R.drawable.ic_taxi_white_24);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id,
                new NotificationCompat.Builder(context, Util.NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(icone)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(texto)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build());
    }

    /**
     * Encerra a sessão aberta no serviço de identidade pelo login, se houver uma; o logout segue,
     * responda o serviço o que responder.
     */
    private void encerrarSessaoIdentidade() {
        TaxiSetupObj taxi = TaxiSetupObj.carregar(context);
        if (Util.ehVazio(taxi.getShadowSessionToken()))
            return;
        new ShadowLogoutService(context, taxi.getShadowSessionToken(), null).enviar(null);
        // Cleared right after sending, without waiting for the reply, so the next logout does not
        // try to close this session again.
        taxi.setShadowSessionToken(null);
        taxi.salvar(context);
    }
}
