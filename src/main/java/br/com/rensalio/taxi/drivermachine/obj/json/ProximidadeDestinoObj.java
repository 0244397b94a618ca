/*
 * Holds one proximity report for a ride request: the user, driver and request ids, the driver's
 * position as lat and lng, and the proximo flag. Every field has a plain getter and setter, and
 * nothing is computed.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Tells the server whether the driver is near the destination of the ride; proximo is put back on
 * the reply by the service.
 */
public class ProximidadeDestinoObj extends DefaultObj {

    private String user_id;
    private String taxista_id;
    private String solicitacao_id;
    /**
     * Primitive, so it reads false until setProximo is called.
     */
    private boolean proximo;
    /**
     * Boxed, so lat and lng stay null when no position is set, unlike proximo, which always has a
     * value.
     */
    private Double lat;
    private Double lng;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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

    public boolean isProximo() {
        return proximo;
    }

    /**
     * Returns the same field as isProximo, so the two accessors always agree.
     */
    public boolean getProximo() {
        return proximo;
    }

    public void setProximo(boolean proximo) {
        this.proximo = proximo;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
