/*
 * Callback that receives an error message and a Serializable result.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import java.io.Serializable;

public interface ICallback extends BaseCallback {

	public void callback(final String error, final Serializable saida);

}
