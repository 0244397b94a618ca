package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Sends the licence (CNH) expiry date as an SQL date; the reply carries the new expiry status.
 */
public class VencimentoCNHObj extends DefaultObj {

    /**
     * Plain text in the yyyy-MM-dd SQL date form; no format check is made here.
     */
    private String dataVencimentoCnh;
    private VencimentoCNHJson response;

    public String getDataVencimentoCnh() {
        return dataVencimentoCnh;
    }

    public void setDataVencimentoCnh(String dataVencimentoCnh) {
        this.dataVencimentoCnh = dataVencimentoCnh;
    }

    public VencimentoCNHJson getResponse() {
        return response;
    }

    public static class VencimentoCNHJson {
        /**
         * Null until the reply is parsed.
         */
        private String statusVencimentoCnh;

        public String getStatusVencimentoCnh() {
            return statusVencimentoCnh;
        }
    }
}
