/*
 * Handles intents that drive periodic position sending over the websocket. While holding a partial
 * wake lock, it loads the driver's login state and configuration. Only if the driver is logged in,
 * websocket use is enabled and the WSManager socket has started, it notifies a new position and
 * schedules the next send at the configured interval.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.app.IntentService;
import android.content.Intent;
import android.os.PowerManager;

import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.WSManager;

public class EnviarPosicaoIntentService extends IntentService {
    private final String WL_NAME = "br.com.rensalio.EnviaPosicaoTaxiService:wakelock";
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    public EnviarPosicaoIntentService() {
        // Empty worker thread name.
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the intent is handled, even with the
        // screen off.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WL_NAME);
        mWakeLock.acquire();

        TaxiSetupObj objSetup = TaxiSetupObj.carregar(this);
        boolean logado = objSetup.getLogado();
        ConfiguracaoTaxistaSetupObj confSetup = ConfiguracaoTaxistaSetupObj.carregar(this);
        boolean usarWebsocket = confSetup.isUsarWebsocket(this);
        WSManager wsManager = WSManager.getInstance(this);

        // All three conditions are required; if any is false, nothing is sent and no next send is
        // scheduled here.
        if (logado && usarWebsocket && wsManager.getWsIsStarted()) {
            wsManager.notifyNewPosition();
            // Schedules the next sending using the interval WSManager reports.
            wsManager.schedulePositionSending(wsManager.getIntervaloEnvioPosicao());
        }

        // Released on the normal path once the work is done.
        mWakeLock.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
