/*
 * Callback with separate success and failure notifications that carry no data.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

public interface ISuccessCallback extends BaseCallback {
    void onSuccess();
    void onFailure();
}
