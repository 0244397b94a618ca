/*
 * Carries an id and a taxista_id on a DefaultObj subclass. Both are plain strings that are set and
 * read through accessors, with no validation or defaults.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class AvistarCorridaObj extends DefaultObj {
    private static final long serialVersionUID = 2234756334996401572L;

    private String id;
    private String taxista_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }
}
