/*
 * Holds the parameters for accepting a ride: session and driver ids, app version, the ride's id,
 * an acceptance state code and a latitude/longitude pair. It uses plain getters and setters.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class AceitarCorridaObj extends DefaultObj {
    private static final long serialVersionUID = 2560092467757757586L;

    private String user_id;
    private String taxista_id;
    private String versao;
    private String id;
    /**
     * Primitive int, so an unset state reads as 0 rather than null. This class does not define
     * what the codes mean.
     */
    private int estadoAceite;
    /**
     * Primitive doubles, unlike the boxed Double used in AbrirCorridaObj. If lat and lng are never
     * set, both read 0.0, so an unset position looks the same as a real point at 0,0.
     */
    private double lat;
    private double lng;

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

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getEstadoAceite() {
        return estadoAceite;
    }

    public void setEstadoAceite(int estadoAceite) {
        this.estadoAceite = estadoAceite;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
