/*
 * Holds a single id that has a getter but no setter.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ShadowLoginFlowObj extends DefaultObj {

    private String id;

    public String getId() {
        return id;
    }
}
