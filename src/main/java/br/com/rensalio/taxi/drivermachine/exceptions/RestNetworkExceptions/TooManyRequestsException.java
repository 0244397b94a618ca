/*
 * Represents an HTTP 429 reply, carrying its body and the message Too Many Requests.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class TooManyRequestsException extends RestNetworkException {

    public TooManyRequestsException(String responseBody) {
        super(429, responseBody, "Too Many Requests");
    }
}
