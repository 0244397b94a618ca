/*
 * Carries a driver id and an action string for an app-review action, plus a message array; only
 * message is not transient, so default Java serialization keeps it and drops the other two.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class RegistrarAcaoAppReviewObj  extends DefaultObj {

    private transient String taxista_id;
    private transient String acao;
    private String[] message;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public String getAcao() {
        return acao;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }

    public String[] getMessage() {
        return message;
    }

    public void setMessage(String[] message) {
        this.message = message;
    }
}
