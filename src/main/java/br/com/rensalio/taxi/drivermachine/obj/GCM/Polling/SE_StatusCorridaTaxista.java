/*
 * Polls the status of the ride the driver has accepted, at an interval the server can change.
 * execute() returns unless an order is accepted and has a request ID. It then throttles against
 * the current interval using a static timestamp, and sends the token, driver ID, request ID and
 * waiting-request ID without retries. The callback clears the timestamp. If the order object
 * reports a change, it asks the polling service to check the request at once. Otherwise it
 * forwards the reply to MessageController and adopts the polling time the reply gives.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.json.StatusCorridaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.StatusCorridaTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class SE_StatusCorridaTaxista extends ServiceExecutor {
    private static long startRunning = 0;
    /**
     * Fallback interval in seconds, used until the server sends a positive value.
     */
    private final int DEFAULT_POLLING_TIME = 30;
    private int pollingTime = DEFAULT_POLLING_TIME;
    StatusCorridaTaxistaService service;

    public SE_StatusCorridaTaxista(final Context context) {
        super(context);
    }

    public void execute() {
        super.execute();
        if (!solObj.isOrderAccepted() || Util.ehVazio(solObj.getSolicitacaoID()))
            return;

        // pollingTime is in seconds. With the default of 30, calls less than 30000 ms apart are
        // skipped.
        if (SystemClock.elapsedRealtime() - startRunning < (pollingTime * 1000L))
            return;

        startRunning = SystemClock.elapsedRealtime();

        StatusCorridaTaxistaObj param = new StatusCorridaTaxistaObj(
                confObj.getToken(),
                taxiSetupObj.getTaxistaID(),
                solObj.getSolicitacaoID(),
                solObj.getSolicitacaoEsperaID());

        service = new StatusCorridaTaxistaService(context, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                // The timestamp is reset on every reply, so once a response arrives the next
                // execute() is not throttled.
                startRunning = 0;

                MessageController messageController = MessageController.getInstance(context);
                StatusCorridaTaxistaObj obj = (StatusCorridaTaxistaObj) resposta;

                // When the order has changed, this reply is not forwarded. Instead the polling
                // service is told to query the request now, and if that call fails the failure is
                // only logged.
                if (solObj.getHouveModificacao()) {
                    if (messageController.getPollingService() != null) {
                        try {
                            messageController.getPollingService().callServiceSolicitacaoNow();
                        } catch (Exception ex) {
                            CrashUtil.logException(ex);
                        }
                    }
                } else if (obj != null) {
                    if (!obj.isSuccess()) {
                        CrashUtil.logException(new Exception("Serviço de StatusCorridaTaxiste retornou falha: " + TextUtils.join(" |", obj.getErros() != null ? obj.getErros() : new String[]{"Falha no serviço. Erro não especificado."})));
                    }
                    messageController.notificationFromPollingArrived(obj);
                    if (obj.getResponse() != null) {
                        // A value of 0 or less restores the 30 s default. A value of 45, for
                        // example, gives 45000 ms from getTimeWaitingNextPolling().
                        pollingTime = obj.getResponse().getTempoPolling() > 0 ? obj.getResponse().getTempoPolling() : DEFAULT_POLLING_TIME;
                    }
                }
                if (singleCallCallback != null) {
                    singleCallCallback.callback(msgErro, resposta);
                    singleCallCallback = null;
                }
            }
        });
        service.setShowErrorMessage(false);
        service.setNoRetries();
        // The throttle is cleared when sending fails or the device is offline, so the next
        // execute() tries again at once.
        if (!service.enviar(param) || !ManagerUtil.isDeviceOnline(context)) {
            CrashUtil.log(getClass().getSimpleName() + "Erro ao tentar enviar o status: " + service.getMensagemFalha());
            startRunning = 0;
        }
    }

    @Override
    public int getTimeWaitingNextPolling() {
        return pollingTime * 1000;
    }
}
