/*
 * Single callback; its boxed Boolean argument can also be null.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

public interface INetworkStatusChangeReceiver {

	void networkStatusChangeCallback(Boolean connected);

}
