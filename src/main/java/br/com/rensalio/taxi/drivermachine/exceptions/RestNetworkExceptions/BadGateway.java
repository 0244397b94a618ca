/*
 * Represents an HTTP 502 reply, carrying its body and the message Bad Gateway.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class BadGateway extends RestNetworkException {

    public BadGateway(String responseBody) {
        super(502, responseBody, "Bad Gateway");
    }
}
