/*
 * Represents an HTTP 405 reply, carrying its body and message Method Not Allowed.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class MethodNotAllowed extends RestNetworkException {

    public MethodNotAllowed(String responseBody) {
        super(405, responseBody, "Method Not Allowed");
    }
}
