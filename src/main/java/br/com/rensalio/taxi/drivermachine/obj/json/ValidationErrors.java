package br.com.rensalio.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * A validation error of one request field, as the server sends it in "validationErrors".
 */
public class ValidationErrors implements Serializable {
    /**
     * No setters; field and message come only from the parsed server reply.
     */
    private String field;
    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }
}
