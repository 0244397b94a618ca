/*
 * Represents an HTTP 403 reply, carrying its body and message Forbidden.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class Forbidden extends RestNetworkException {

    public Forbidden(String responseBody) {
        super(403, responseBody, "Forbidden");
    }
}
