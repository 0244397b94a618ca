/*
 * Sends a taxista_id and gets back a Conversa array in response, which has only a getter and stays
 * null until filled.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ListaConversasObj extends DefaultObj {
    private static final long serialVersionUID = 3176905481220658933L;

    private String taxista_id;
    private Conversa[] response;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public Conversa[] getResponse() {
        return response;
    }
}
