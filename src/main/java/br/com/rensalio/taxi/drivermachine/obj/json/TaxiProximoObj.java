/*
 * Asks for taxis near a point given as latitude and longitude for a user. The reply is exposed as
 * a TaxiProximoJson that wraps an array of TaxiJson.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class TaxiProximoObj extends DefaultObj {

    private String user_id;
    private Double latitude;
    private Double longitude;
    private TaxiProximoJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public TaxiProximoJson getResponse() {
        return response;
    }

    /**
     * Neither response nor taxis has a setter, so both may be null; check each before iterating
     * getTaxis.
     */
    public static class TaxiProximoJson {
        private TaxiJson[] taxis;

        public TaxiJson[] getTaxis() {
            return taxis;
        }
    }

    /**
     * Declares no fields, so each element of the array carries no data through this type.
     */
    public static class TaxiJson {
    }
}
