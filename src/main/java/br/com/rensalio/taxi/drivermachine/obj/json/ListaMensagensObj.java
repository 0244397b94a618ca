/*
 * Request and reply for a conversation's messages: taxista_id, conversa_id, texto and ultima go
 * out through setters, and response, which has only a getter, returns MensagemJson entries.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ListaMensagensObj extends DefaultObj {
    private static final long serialVersionUID = 1105752547172341596L;

    private String taxista_id;
    private String conversa_id;
    private String texto;
    /**
     * Carried as text, and nothing here interprets it.
     */
    private String ultima;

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

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getUltima() {
        return ultima;
    }

    public void setUltima(String ultima) {
        this.ultima = ultima;
    }

    /**
     * Null until a reply arrives; the array is returned as is, not copied.
     */
    private MensagemJson[] response;

    public MensagemJson[] getResponse() {
        return response;
    }
}
