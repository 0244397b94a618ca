/*
 * Holds a ride-request preferences exchange: the caller sets the driver id, and the reply lands in
 * response as a PreferenciasCorridaJson with two filter arrays and a maximum discount.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FiltroTaxistaObj;

public class PreferenciasSolicitacaoObj extends DefaultObj {

    private PreferenciasCorridaJson response;
    /**
     * Marked transient, so default Java serialization of this object leaves the driver id out.
     */
    private transient String taxista_id;

    public PreferenciasCorridaJson getResponse() {
        return response;
    }

    public void setResponse(PreferenciasCorridaJson response) {
        this.response = response;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxista_id = taxistaId;
    }

    public String getTaxistaId() {
        return taxista_id;
    }

    /**
     * Non-static inner class, so every instance needs an enclosing PreferenciasSolicitacaoObj.
     */
    public class PreferenciasCorridaJson {
        private FiltroTaxistaObj[] filtros_pagamento;
        private FiltroTaxistaObj[] filtros_solicitacao;
        /**
         * Boxed Integer, so getDescontoMaximo returns null, not 0, when no value is present.
         */
        private Integer desconto_maximo;

        public FiltroTaxistaObj[] getFiltrosPagamento() {
            return filtros_pagamento;
        }

        public FiltroTaxistaObj[] getFiltrosSolicitacao() {
            return filtros_solicitacao;
        }

        public Integer getDescontoMaximo() {
            return desconto_maximo;
        }
    }

}
