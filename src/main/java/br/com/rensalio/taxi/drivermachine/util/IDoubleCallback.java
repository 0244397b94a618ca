package br.com.rensalio.taxi.drivermachine.util;

/**
 * Callback com dois resultados.
 */
public interface IDoubleCallback<A, B> {
    /**
     * Both values arrive in a single call, in declared order.
     */
    void callback(A primeiro, B segundo);
}
