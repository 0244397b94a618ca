/*
 * Represents an HTTP 503 reply, carrying its body and the message Service Unavailable.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class ServiceUnavailable extends RestNetworkException {

    public ServiceUnavailable(String responseBody) {
        super(503, responseBody, "Service Unavailable");
    }
}
