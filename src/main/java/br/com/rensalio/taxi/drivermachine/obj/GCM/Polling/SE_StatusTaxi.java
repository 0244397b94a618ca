package br.com.rensalio.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.AlterarStatusTaxiService;
import br.com.rensalio.taxi.drivermachine.servico.core.WSManager;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;

/**
 * Envia ao servidor o status atual do motorista (livre/ocupado), no intervalo da configuração
 * para cada status, 60 s por padrão. Vai pelo websocket quando a configuração pede e ele está
 * aberto; senão pelo serviço taxi/status.
 */
public class SE_StatusTaxi extends ServiceExecutor {

    /**
     * This value is in seconds; getTimeWaitingNextPolling multiplies it by 1000.
     */
    private static final int DEFAULT_POLLING_TIME = 60;
    private AlterarStatusTaxiService service;

    public SE_StatusTaxi(final Context context) {
        super(context);
    }

    public void execute() {
        super.execute();
        if (!isOkToExecute())
            return;

        AlterarStatusTaxiObj param = new AlterarStatusTaxiObj();
        param.setUser_id(confObj.getToken());
        param.setTaxista_id(taxiSetupObj.getTaxistaID());
        param.setStatus(taxiSetupObj.getStatus().getData());

        WSManager ws = WSManager.getInstance(context);
        // The websocket is tried only when the configuration enables it and it has started. If
        // enviarStatus returns false, the status falls through to the HTTP service.
        if (configTaxistaSetupObj.isUsarWebsocketStatus() && ws.getWsIsStarted() && ws.enviarStatus(param))
            return;

        // Um envio ainda sem resposta não é repetido.
        if (service != null && service.isRunning())
            return;

        service = new AlterarStatusTaxiService(context, (msgErro, resposta) -> {
            // A null response counts as a failure and shows the warning; any response hides it
            // again.
            if (resposta == null)
                exibirAvisoErro();
            else
                esconderAvisoErro();
            if (singleCallCallback != null) {
                singleCallCallback.callback(msgErro, resposta);
                singleCallCallback = null;
            }
        });
        service.setShowErrorMessage(false);
        // With retries off, a failed send is repeated only by the next poll.
        service.setNoRetries();
        if (!service.enviar(param))
            CrashUtil.log(getClass().getSimpleName() + ": Erro ao tentar enviar o status: " + service.getMensagemFalha());
    }

    @Override
    public int getTimeWaitingNextPolling() {
        // Segundos da configuração para o status atual; zero ou ausente usa o padrão.
        Integer tempo = StatusTaxiEnum.LIVRE.equals(taxiSetupObj.getStatus())
                ? configTaxistaSetupObj.getTempoPollingStatusLivre()
                : configTaxistaSetupObj.getTempoPollingStatusOcupado();
        // For example, LIVRE with tempoPollingStatusLivre 30 gives 30,000 ms; null or 0 gives 60 *
        // 1000 = 60,000 ms.
        return (tempo != null && tempo > 0 ? tempo : DEFAULT_POLLING_TIME) * 1000;
    }
}
