/*
 * Represents status 408, carrying the response body and the message Timeout.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class TimeoutException extends RestNetworkException {

    public TimeoutException(String responseBody) {
        super(408, responseBody, "Timeout");
    }
}
