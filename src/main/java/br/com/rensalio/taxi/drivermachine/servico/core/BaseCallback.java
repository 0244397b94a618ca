package br.com.rensalio.taxi.drivermachine.servico.core;

/**
 * Common type of every service callback; it has no method, so lambdas are cast to a sub-interface.
 */
public interface BaseCallback {
}
