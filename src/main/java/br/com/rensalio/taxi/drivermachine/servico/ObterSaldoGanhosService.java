/*
 * Fixes ObterSaldoService to the "taxista/obterSaldoGanhos" path. Request building and reply
 * parsing are inherited.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

public class ObterSaldoGanhosService extends ObterSaldoService {

    private static final String URL = "taxista/obterSaldoGanhos";

    public ObterSaldoGanhosService(Context ctx, ICallback callback) {
        super(ctx, URL, callback);
    }

    /**
     * Static, so the path can be read without creating a service.
     */
    public static String getURL() {
        return URL;
    }
}
