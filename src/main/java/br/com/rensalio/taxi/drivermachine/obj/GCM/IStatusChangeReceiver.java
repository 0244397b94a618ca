/*
 * Marker subtype of IMessageReceiver; adds no methods, only a type.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

public interface IStatusChangeReceiver extends IMessageReceiver {

}
