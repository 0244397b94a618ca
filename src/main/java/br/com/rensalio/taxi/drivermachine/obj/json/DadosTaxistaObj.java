package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class DadosTaxistaObj extends DefaultObj {
    private static final long serialVersionUID = 2487169634772899091L;

    private String userId;
    private String taxistaId;
    private String bandeiraId;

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
}
