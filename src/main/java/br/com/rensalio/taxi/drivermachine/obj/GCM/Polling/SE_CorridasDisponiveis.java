/*
 * Polls the server for the list of rides available to the driver and passes each successful reply
 * to MessageController so the app can react to it. execute() first checks the current order state
 * and a static throttle, then builds the request from the driver ID and token and sends it once,
 * without retries. The callback clears the running flag, shows or hides the error notice and
 * stores the polling interval the server suggests. getTimeWaitingNextPolling() then reports that
 * interval to whatever schedules the next run.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.rensalio.taxi.drivermachine.servico.CorridasDisponiveisService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class SE_CorridasDisponiveis extends ServiceExecutor {

    /**
     * Default interval in milliseconds, used when the server gives no positive interval. It also
     * limits how long a pending call can block new ones.
     */
    public static final int TIME_WAITING_UNTIL_NEXT_POLLING = 20 * 1000;
    /**
     * These fields are static, so the throttle and the server-supplied interval are shared by
     * every instance of this executor.
     */
    private static long lastExecution = 0;
    private static int newTimeToWaitUntilNextPolling;
    private static boolean running;

    public SE_CorridasDisponiveis(final Context context) {
        super(context);
    }

    public void execute() {
        boolean solicitacaoBloqueada = solObj.isDisponivelSolicitacaoEmEspera(context);
        // Once an order is accepted, polling stops, unless a waiting request is still available to
        // the driver.
        if (solObj.isOrderAccepted() && !solicitacaoBloqueada)
            return;

        // A call still marked as running blocks new ones for only 20 s. After that a new request
        // is sent even if the earlier callback never arrived, so a lost reply cannot stop polling
        // for good.
        if (running && SystemClock.elapsedRealtime() - lastExecution < TIME_WAITING_UNTIL_NEXT_POLLING) {
            return;
        }
        running = true;

        lastExecution = SystemClock.elapsedRealtime();

        super.execute();

        if (!isOkToExecute()) {
            CrashUtil.log("Lista disponíveis não foi consultada.\nMotivo: Há pendências impedindo que o serviço seja executado.");
            return;
        }


        CorridasDisponiveisObj param = new CorridasDisponiveisObj();
        param.setTaxista_id(taxiSetupObj.getTaxistaID());
        param.setUser_id(confObj.getToken());

        CorridasDisponiveisService pollingService = new CorridasDisponiveisService(context, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                // The flag is cleared first, so the next execute() can poll whatever this reply
                // turns out to be.
                running = false;
                CorridasDisponiveisObj obj = (CorridasDisponiveisObj) resposta;
                if (obj != null) {
                    if (obj.isSuccess()) {
                        esconderAvisoErro();
                        String tempoPolling = obj.getResponse().getTempoListaDisponiveis();
                        if (!Util.ehVazio(tempoPolling)) {
                            // The value is in seconds: "15" is stored as 15 and becomes 15000 ms
                            // in getTimeWaitingNextPolling(). An empty value resets it to 0, which
                            // falls back to the default.
                            newTimeToWaitUntilNextPolling = Integer.parseInt(tempoPolling);
                        } else {
                            newTimeToWaitUntilNextPolling = 0;
                        }
                        //Avisando o app sobre a chegada de dados de polling
                        MessageController.getInstance(context).notificationFromPollingArrived(resposta);
                    } else {
                        //Registrando erro ao acessar o serviço
                        CrashUtil.logException(new Exception("Serviço de CorridasDisponiveis retornou falha: " + TextUtils.join(" |", obj.getErros() != null ? obj.getErros() : new String[]{"Falha no serviço. Erro não especificado."})));

                        exibirAvisoErro();
                    }
                } else {
                    exibirAvisoErro();
                }
                // This callback fires only once: it gets this reply and is then dropped, so later
                // polls do not call it.
                if (singleCallCallback != null) {
                    singleCallCallback.callback(msgErro, resposta);
                    singleCallCallback = null;
                }
            }
        });
        pollingService.setNoRetries();
        pollingService.setShowErrorMessage(false);
        if (!pollingService.enviar(param)) {
            CrashUtil.log(getClass().getSimpleName() + "Erro ao tentar enviar o status: " + pollingService.getMensagemFalha());
            // The flag is reset so that a request that was never sent does not hold off the next
            // attempt for 20 s.
            running = false;
        }

    }

    @Override
    public int getTimeWaitingNextPolling() {
        // Zero or a negative value means there is no usable server value, so the 20 s default
        // applies.
        if (newTimeToWaitUntilNextPolling <= 0)
            return TIME_WAITING_UNTIL_NEXT_POLLING;
        else
            return newTimeToWaitUntilNextPolling * 1000;
    }
}
