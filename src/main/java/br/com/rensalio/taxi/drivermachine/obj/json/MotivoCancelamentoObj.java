package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request of the cancellation reasons and their list in the reply.
 */
public class MotivoCancelamentoObj extends DefaultObj {

    private String taxistaId;
    private String solicitacaoId;
    /**
     * Null until the reply is read into this object; it has no setter here.
     */
    private MotivoCancelamentoJson[] response;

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

    public MotivoCancelamentoJson[] getResponse() {
        return response;
    }

    /**
     * A cancellation reason; condicaoCancelamento tells when it may be chosen ('R' only near the
     * passenger).
     */
    public static class MotivoCancelamentoJson implements Serializable, Cloneable {
        private String id;
        private String motivo;
        private char condicaoCancelamento;

        public String getId() {
            return id;
        }

        public String getMotivo() {
            return motivo;
        }

        public char getCondicaoCancelamento() {
            return condicaoCancelamento;
        }

        /**
         * Shallow copy; every field is immutable. Returns null if cloning fails.
         */
        public MotivoCancelamentoJson copy() {
            // clone() works only because the class implements Cloneable. Without that interface it
            // throws, and copy() would return null.
            try {
                return (MotivoCancelamentoJson) clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
