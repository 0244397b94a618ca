/*
 * Fixes ObterSaldoService to the "taxista/obterSaldoCreditos" path. Request building and reply
 * parsing are all inherited.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

public class ObterSaldoCreditosService extends ObterSaldoService {

    private static final String URL = "taxista/obterSaldoCreditos";

    public ObterSaldoCreditosService(Context ctx, ICallback callback) {
        super(ctx, URL, callback);
    }
}
