/*
 * Resends data that could not be delivered earlier: a queue of pending ride records and a queue of
 * ride logs. It runs at most once every three minutes, using a static timestamp shared by all
 * instances. execute() returns early when both queues are empty. Otherwise it sends a batch of
 * records through enviarDadosPendentes(), and, when no ride request is active, it sends the next
 * pending log through one LogCorridaFinalizadaService kept per instance. Records are removed only
 * after the server reports success, so a failed send leaves them queued for the next cycle. When a
 * log send gets a null response, its request ID is added back to the log queue.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.EnviarDadosPendentesObj;
import br.com.rensalio.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.rensalio.taxi.drivermachine.servico.EnviarDadosPendentesService;
import br.com.rensalio.taxi.drivermachine.servico.LogCorridaFinalizadaService;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.ArrayList;

public class SE_DadosPendentesOS extends ServiceExecutor {

    /**
     * Three minutes in milliseconds. The same value is the minimum gap between sends, so the
     * scheduler interval and the throttle match.
     */
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING = 180 * 1000; //3 min
    private static final int TIMEOUT = (TIME_WAITING_UNTIL_NEXT_POLLING); // 3 min
    /**
     * Static, so every instance shares one throttle. It is set to 0 when a batch cannot be sent,
     * so the next execute() can try again without waiting.
     */
    private static long startRunning = 0;
    private LogCorridaFinalizadaService logCorridaFinalizadaService;

    public SE_DadosPendentesOS(final Context context) {
        super(context);
    }

    public void execute() {
        super.execute();
        // When neither queue has anything, no request is made and the timestamp stays unchanged.
        if (Util.ehVazio(dadosPendentesSetupObj.getListDadosPendentesOS()) && !dadosPendentesSetupObj.temLogCorrida()) {
            return;
        }

        if (SystemClock.elapsedRealtime() - startRunning < TIMEOUT)
            return;

        // The timestamp is set before sending, so a slow reply or a failing reply still blocks new
        // attempts for the full three minutes. The only exception is when sending itself fails.
        startRunning = SystemClock.elapsedRealtime();

        if (!Util.ehVazio(dadosPendentesSetupObj.getListDadosPendentesOS()))
            enviarDadosPendentes();

        // Logs are sent only while no ride request is active.
        if (dadosPendentesSetupObj.temLogCorrida() && !StatusSolicitacaoEnum.isSolicitacaoAtiva(context)) {
            String solicitacaoId = dadosPendentesSetupObj.getProximoLogCorridaId(context);

            // The service is created once and reused, so isRunning() below can tell whether the
            // previous log send is still in progress.
            if (logCorridaFinalizadaService == null) {
                logCorridaFinalizadaService = new LogCorridaFinalizadaService(context, (msgErro, response) -> {
                    // A null response means the send failed. The request ID from the sent object
                    // is added back to the log queue so it is tried again in a later cycle.
                    if (response == null) {
                        LogCorridaFinalizadaService.LogCorridaFinalizadaObj obj = logCorridaFinalizadaService.getLogCorridaFinalizadaObj();
                        if (obj != null && !Util.ehVazio(obj.getSolicitacaoId())) {
                            dadosPendentesSetupObj.addLogCorridaId(context, obj.getSolicitacaoId());
                            CrashUtil.log(obj.getSolicitacaoId());
                        }
                        CrashUtil.logException(new Exception("Erro ao enviar log corrida ao finalizar: Response nula"));
                    } else if (!((DefaultObj) response).isSuccess()) {
                        CrashUtil.log(msgErro);
                        CrashUtil.logException(new Exception("Erro ao enviar log corrida ao finalizar: Success false"));
                    }
                });
                logCorridaFinalizadaService.setShowErrorMessage(false);
            }

            // A new log is sent only after the previous log request has finished.
            if (!logCorridaFinalizadaService.isRunning()) {
                LogCorridaFinalizadaService.LogCorridaFinalizadaObj obj = new LogCorridaFinalizadaService.LogCorridaFinalizadaObj(context, solicitacaoId);
                logCorridaFinalizadaService.enviar(obj);
            }
        }
    }

    private void enviarDadosPendentes() {
        ArrayList<FinalizarCorridaObj.Solicitacao> listSolicitacao = dadosPendentesSetupObj.getListDadosPendentesOS();
        if (dadosPendentesSetupObj.getListDadosPendentesOS().size() > 10) {
            listSolicitacao = new ArrayList<>(dadosPendentesSetupObj.getListDadosPendentesOS().subList(0, 9));
        }
        // The batch is copied into an effectively final variable so the lambda below can capture
        // the exact batch that was sent.
        ArrayList<FinalizarCorridaObj.Solicitacao> listSolicitacaoFinal = listSolicitacao;

        EnviarDadosPendentesService service = new EnviarDadosPendentesService(
                context,
                (msgErro, response) -> {
                    boolean exibirAvisoErro = false;
                    MessageController messageController = MessageController.getInstance(context);
                    EnviarDadosPendentesObj obj = (EnviarDadosPendentesObj) response;
                    if (obj != null) {
                        if (obj.isSuccess()) {
                            esconderAvisoErro();
                            // Only the records in the sent batch are removed, by ID, so records
                            // queued after the send stay pending.
                            for (int i = 0; i < listSolicitacaoFinal.size(); i++) {
                                dadosPendentesSetupObj.removerDadosPendentesOS(listSolicitacaoFinal.get(i).getId());
                            }
                        } else {
                            CrashUtil.logException(new Exception("Serviço de EnviarDadosPendentesService retornou falha: " + TextUtils.join(" |", obj.getErros() != null ? obj.getErros() : new String[]{"Falha no serviço. Erro não especificado."})));
                            exibirAvisoErro = true;
                        }
                        // The reply is forwarded for both success and a failure reported by the
                        // server. A null response is not forwarded.
                        messageController.notificationFromPollingArrived(obj);
                    } else {
                        CrashUtil.logException(new Exception("Serviço de EnviarDadosPendentesService retornou falha: response null | " + msgErro));
                        exibirAvisoErro = true;
                    }
                    if (exibirAvisoErro) {
                        exibirAvisoErro();
                    }
                    if (singleCallCallback != null) {
                        singleCallCallback.callback(msgErro, response);
                        singleCallCallback = null;
                    }
                }
        );
        service.setShowErrorMessage(false);
        service.setNoRetries();
        EnviarDadosPendentesObj param = new EnviarDadosPendentesObj(confObj.getToken(), taxiSetupObj.getTaxistaID(), listSolicitacaoFinal);
        if (!service.enviar(param)) {
            // Clearing the timestamp lets the next execute() try again at once instead of waiting
            // three minutes.
            startRunning = 0;
        }
    }

    @Override
    public int getTimeWaitingNextPolling() {
        return TIME_WAITING_UNTIL_NEXT_POLLING;
    }
}
