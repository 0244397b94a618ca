package br.com.rensalio.taxi.drivermachine.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

/**
 * Modo de economia de bateria do aparelho.
 */
public class PowerManagerUtil {

    private static BroadcastReceiver receiver;

    public static boolean isPowerSaveMode(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // A missing power service reads as not in power-save mode.
        return pm != null && pm.isPowerSaveMode();
    }

    /**
     * Avisa (com a action recebida) cada mudança do modo de economia. Há um só receiver no app:
     * uma nova chamada substitui o callback anterior.
     */
    public static synchronized void startPowerSaveModeChangeReceiver(Context ctx, ICallback callback) {
        // The receiver is registered on the application context, so it is not tied to the calling
        // screen and any later call can unregister it.
        Context app = ctx.getApplicationContext();
        // Unregistering a receiver that is already gone throws; that case is ignored so the new
        // receiver still registers.
        if (receiver != null) try { app.unregisterReceiver(receiver); } catch (IllegalArgumentException jaRemovido) { }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the action is passed; the callback must call isPowerSaveMode to learn the
                // new state.
                callback.callback(intent.getAction(), null);
            }
        };
        app.registerReceiver(receiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    }
}
