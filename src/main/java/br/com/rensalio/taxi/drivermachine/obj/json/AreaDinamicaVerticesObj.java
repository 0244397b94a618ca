/*
 * Requests an area's outline by tag, along with session and driver ids. Its nested VerticesJson is
 * also the reply type of AreaDinamicaAutomaticaVerticesObj.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class AreaDinamicaVerticesObj extends DefaultObj {
    private static final long serialVersionUID = 3463347815361182253L;

    private VerticesJson response;

    private String user_id;
    private String taxista_id;
    private String tag;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public VerticesJson getResponse() {
        return response;
    }

    /**
     * The area's outline, as [latitude, longitude] pairs.
     */
    public static class VerticesJson {
        /**
         * Each inner array is one vertex, with index 0 the latitude and index 1 the longitude; for
         * example, {{-23.5, -46.6}, {-23.6, -46.7}} is two points. It is null when unset, and
         * getVertices returns this same array, so changes a caller makes show up here.
         */
        private double[][] vertices;

        public double[][] getVertices() {
            return vertices;
        }
    }
}
