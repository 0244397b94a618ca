/*
 * Represents an HTTP 500 reply, carrying its body and message Internal Server Error.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class InternalServerError extends RestNetworkException {

    public InternalServerError(String responseBody) {
        super(500, responseBody, "Internal Server Error");
    }
}
