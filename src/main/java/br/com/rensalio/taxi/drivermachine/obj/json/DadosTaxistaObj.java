/*
 * Carries a driver lookup: userId, taxistaId and bandeiraId are filled through setters, and
 * response, which has no setter, holds the DadosTaxistaJson read back. Neither response nor any
 * field of the nested class has a setter, so nothing in this code changes the reply once it is
 * built.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class DadosTaxistaObj extends DefaultObj {
    private static final long serialVersionUID = 2487169634772899091L;

    private String userId;
    private String taxistaId;
    private String bandeiraId;
    /**
     * Stays null until a reply fills it, so check for null before reading the expiry fields.
     */
    private DadosTaxistaJson response;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaxistaId() {
        return taxistaId;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxistaId = taxistaId;
    }

    public String getBandeiraId() {
        return bandeiraId;
    }

    public void setBandeiraId(String bandeiraId) {
        this.bandeiraId = bandeiraId;
    }

    public DadosTaxistaJson getResponse() {
        return response;
    }

    /**
     * The driver's data as the server holds it; of it the app keeps the licence (CNH) expiry.
     */
    public static class DadosTaxistaJson {
        /**
         * Both expiry values are kept as raw strings, and nothing here parses a date or checks a
         * status.
         */
        private String dataVencimentoCNH;
        private String statusVencimentoCNH;
        /**
         * Primitive boolean, so it reads false when the reply leaves it out.
         */
        private boolean permitirVencimentoCNHTaxista;

        public String getDataVencimentoCNH() {
            return dataVencimentoCNH;
        }

        public String getStatusVencimentoCNH() {
            return statusVencimentoCNH;
        }

        public boolean isPermitirVencimentoCNHTaxista() {
            return permitirVencimentoCNHTaxista;
        }
    }
}
