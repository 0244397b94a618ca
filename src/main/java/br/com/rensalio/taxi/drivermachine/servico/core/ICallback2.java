/*
 * Callback with an error, a Serializable result and a flag for cancellation.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import java.io.Serializable;

public interface ICallback2 extends BaseCallback {

    void callback(final String error, final Serializable saida, final boolean canceled);

}
