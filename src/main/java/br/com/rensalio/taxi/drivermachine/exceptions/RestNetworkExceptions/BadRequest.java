/*
 * Represents an HTTP 400 reply, carrying its body and the message Bad Request.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class BadRequest extends RestNetworkException {

    public BadRequest(String responseBody) {
        super(400, responseBody, "Bad Request");
    }
}
