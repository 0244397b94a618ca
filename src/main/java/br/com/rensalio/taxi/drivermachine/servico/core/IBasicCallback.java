/*
 * Declares a completion callback that takes no arguments.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

public interface IBasicCallback extends BaseCallback {

    void callback();
}
