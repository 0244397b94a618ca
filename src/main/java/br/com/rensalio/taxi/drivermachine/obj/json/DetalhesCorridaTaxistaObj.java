/*
 * Request and reply for one ride: user_id, taxista_id and the ride id go out through setters, and
 * response, which has only a getter, holds the DetalhesCorridaJson that comes back.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class DetalhesCorridaTaxistaObj extends DefaultObj {
    private static final long serialVersionUID = 8453925015231483003L;

    private String user_id;
    private String taxista_id;
    /**
     * Null until a reply fills it.
     */
    private DetalhesCorridaJson response;
    private String id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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

    public DetalhesCorridaJson getResponse() {
        return response;
    }
}
