/*
 * Carries only the ride id and driver id for the rejection; both fields are transient, so default
 * Java serialization of the object writes neither.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Objeto de requisição que irá rejeitar uma corrida!
 */
public class RejeitarCorridaObj extends DefaultObj {

    private static final long serialVersionUID = -4676150395907620238L;
    private transient String id;
    private transient String taxista_id;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
