/*
 * Holds a driver id and a solicitacao id with plain accessors and no reply field.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class NotificarPagamentoPixPresencialObj extends DefaultObj {

    private String taxistaId;
    /**
     * Either id may be left null, and nothing here checks them.
     */
    private String solicitacaoId;

    public String getTaxistaId() {
        return taxistaId;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxistaId = taxistaId;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }
}
