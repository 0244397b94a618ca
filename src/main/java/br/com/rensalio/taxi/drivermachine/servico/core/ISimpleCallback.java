/*
 * Callback that delivers a single result of generic type T.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

public interface ISimpleCallback<T> extends BaseCallback {
    public void callback(T result);
}
