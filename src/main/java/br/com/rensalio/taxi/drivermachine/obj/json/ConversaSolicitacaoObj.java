/*
 * Sends a taxista_id and a solicitacao_id and keeps the reply as a single Conversa in response.
 * The ids have getters and setters; response has only a getter.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ConversaSolicitacaoObj extends DefaultObj {
    private static final long serialVersionUID = 625539170457775547L;

    private String taxista_id;
    private String solicitacao_id;
    /**
     * The ride's conversation with the passenger.
     */
    private Conversa response;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public String getSolicitacao_id() {
        return solicitacao_id;
    }

    public void setSolicitacao_id(String solicitacao_id) {
        this.solicitacao_id = solicitacao_id;
    }

    /**
     * Returns null if no reply was stored, since nothing in this class assigns the field.
     */
    public Conversa getResponse() {
        return response;
    }
}
