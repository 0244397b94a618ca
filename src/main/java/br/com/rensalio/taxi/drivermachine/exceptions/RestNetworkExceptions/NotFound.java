/*
 * Represents an HTTP 404 reply, carrying its body and message Not found.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class NotFound extends RestNetworkException {

    public NotFound(String responseBody) {
        super(404, responseBody, "Not found");
    }
}
