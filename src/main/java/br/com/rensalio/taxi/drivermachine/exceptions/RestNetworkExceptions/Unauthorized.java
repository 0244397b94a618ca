/*
 * Represents an HTTP 401 reply, carrying its body and the message Unauthorized.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class Unauthorized extends RestNetworkException {

    public Unauthorized(String responseBody) {
        super(401, responseBody, "Unauthorized");
    }
}
