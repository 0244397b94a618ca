package br.com.rensalio.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;

/**
 * Atualiza a configuração do motorista a cada 30 minutos ou quando forçado; a atualização também
 * liga ou desliga o websocket.
 */
public class SE_ConfiguracaoTaxista extends ServiceExecutor {

    /**
     * The interval is in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING = 30 * 60 * 1000; // 30 min

    public SE_ConfiguracaoTaxista(final Context context) {
        super(context);
        // Roda já na primeira volta do polling, para o websocket subir junto com ele.
        setHitted();
    }

    public void execute() {
        super.execute();
        // The single-call callback is cleared after the first reply, so it fires once; later polls
        // find it null.
        ConfiguracaoTaxistaUtil.forceUpdate(context, false, (msgErro, resposta) -> {
            if (singleCallCallback != null) {
                singleCallCallback.callback(msgErro, resposta);
                singleCallCallback = null;
            }
        });
    }

    @Override
    public int getTimeWaitingNextPolling() {
        return TIME_WAITING_UNTIL_NEXT_POLLING;
    }
}
