package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;

/**
 * Marca o início da espera pela análise do cadastro enviado.
 */
public class TempoEsperaUtil {

    public static void setTempoEspera(Context ctx) {
        // Each call overwrites the earlier start time, restarting the wait; apply writes
        // asynchronously.
        ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit()
                .putLong("TempoEsperaUtil_inicio", System.currentTimeMillis())
                .apply();
    }
}
