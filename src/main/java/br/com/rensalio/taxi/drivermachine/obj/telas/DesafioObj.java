package br.com.rensalio.taxi.drivermachine.obj.telas;

import java.io.Serializable;

/**
 * A challenge of the driver, as the challenge replies carry it; status holds a StatusDesafioEnum
 * value.
 */
public class DesafioObj implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
