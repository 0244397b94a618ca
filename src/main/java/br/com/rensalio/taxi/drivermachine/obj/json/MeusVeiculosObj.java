package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Request and reply of the driver's vehicles; id is the vehicle made current.
 */
public class MeusVeiculosObj extends DefaultObj {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
