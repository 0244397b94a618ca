/*
 * Represents an HTTP 409 reply, carrying its body and message Conflict.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class Conflict extends RestNetworkException {
    public Conflict(String responseBody) {
        super(409, responseBody, "Conflict");
    }
}
