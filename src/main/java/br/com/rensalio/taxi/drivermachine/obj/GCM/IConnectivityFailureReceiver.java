/*
 * Single callback reporting a connectivity failure with one boolean flag.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

public interface IConnectivityFailureReceiver {

	public void connectivityFailureCallback(boolean servidorOuDadosFail);
	
}
