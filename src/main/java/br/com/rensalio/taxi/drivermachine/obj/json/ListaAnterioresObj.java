/*
 * Request and reply for a conversation's messages: taxista_id, conversa_id and primeira go out
 * through setters, and response, which has only a getter, holds the MensagemJson array that comes
 * back.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ListaAnterioresObj extends DefaultObj {
    private static final long serialVersionUID = 2864703891317273327L;

    private String taxista_id;
    private String conversa_id;
    /**
     * Kept as a string, so whatever marker the caller passes is carried unchanged.
     */
    private String primeira;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public String getConversa_id() {
        return conversa_id;
    }

    public void setConversa_id(String conversa_id) {
        this.conversa_id = conversa_id;
    }

    public String getPrimeira() {
        return primeira;
    }

    public void setPrimeira(String primeira) {
        this.primeira = primeira;
    }

    private MensagemJson[] response;

    public MensagemJson[] getResponse() {
        return response;
    }
}
