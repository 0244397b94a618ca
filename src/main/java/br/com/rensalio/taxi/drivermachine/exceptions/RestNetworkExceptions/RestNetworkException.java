/*
 * Base IOException for HTTP error replies. It keeps the numeric status code and raw response body
 * alongside the message, and each shown subclass fixes one code and one message.
 */
package br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions;

import java.io.IOException;

public class RestNetworkException extends IOException {

    private int statusCode;
    private String responseBody;

    public RestNetworkException(int code, String responseBody, String msg) {
        super(msg);
        this.statusCode = code;
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
