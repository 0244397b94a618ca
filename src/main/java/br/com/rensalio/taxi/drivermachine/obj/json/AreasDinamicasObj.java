/*
 * Asks which dynamic areas surround a point. Callers set the session and driver ids plus latitude
 * and longitude, and the reply's AreasDinamicasJson lists AreaDinamica entries. Each entry then
 * feeds a second request for its outline, chosen by the rule described on AreaDinamica.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class AreasDinamicasObj extends DefaultObj {
    private static final long serialVersionUID = 740552801453615381L;

    private String user_id;
    private String taxista_id;
    /**
     * Boxed Double, so an unset position stays null instead of 0.0, which is a valid coordinate.
     */
    private Double latitude;
    private Double longitude;
    private AreasDinamicasJson response;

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

    public AreasDinamicasJson getResponse() {
        return response;
    }

    public static class AreasDinamicasJson {
        /**
         * Null when unset and possibly empty, so code that iterates it needs a null check first.
         */
        private AreaDinamica[] areas;

        public AreaDinamica[] getAreas() {
            return areas;
        }
    }

    /**
     * A dynamic-fare area near the driver: an automatic one is named by its cells
     * (BuscarAreaDinamicaAutomaticaVerticesService), the others by their tag
     * (BuscarAreaDinamicaVerticesService).
     */
    public static class AreaDinamica {
        private String tag;
        private String celulas;
        private String nome;
        /**
         * Boxed Double, so null means no factor was given, which is distinct from a factor of 0.
         */
        private Double fator;
        /**
         * Defaults to false, so an entry without this flag is treated as non-automatic and looked
         * up by its tag.
         */
        private boolean automatica;

        public String getTag() {
            return tag;
        }

        public String getCelulas() {
            return celulas;
        }

        public String getNome() {
            return nome;
        }

        public Double getFator() {
            return fator;
        }

        public boolean isAutomatica() {
            return automatica;
        }
    }
}
