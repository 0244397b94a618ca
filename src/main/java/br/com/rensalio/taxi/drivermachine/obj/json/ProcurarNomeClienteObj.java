/*
 * Carries a customer lookup by phone. The caller sets the phone and the driver id, and the
 * matching customer comes back through getResponse as a Cliente holding only an id and a name.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Customer lookup by phone; the phone must be in the "(DD) number" form.
 */
public class ProcurarNomeClienteObj extends DefaultObj {

    private String telefone;
    private String taxistaId;

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getTaxistaId() {
        return taxistaId;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxistaId = taxistaId;
    }

    /**
     * No setter exists, so this class never assigns response; it is null on a request that has not
     * been answered.
     */
    private Cliente response;

    public Cliente getResponse() {
        return response;
    }

    public static class Cliente implements Serializable {
        private String id;
        private String nome;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }
    }
}
