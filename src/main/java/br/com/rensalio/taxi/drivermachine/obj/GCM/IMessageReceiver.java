/*
 * Base callback: takes an untyped message object, returns a boolean.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

public interface IMessageReceiver {
	boolean notificationCallback(Object message);


}
