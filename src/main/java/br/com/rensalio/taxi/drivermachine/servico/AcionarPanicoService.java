/*
 * Raises a panic alert for a driver at a given latitude and longitude. A nested serializable class
 * serves as both request and reply. enviar stores the caller's instance and prepareToSend sends
 * its three fields. prepareToReceive parses the reply into the same class and keeps it in place of
 * the request.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AcionarPanicoService extends CoreCommOkHttp {

    private static final String URL = "taxista/panico";

    private static final String TAXISTA_ID = "taxista_id";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    private AcionarPanicoObj objeto;

    public AcionarPanicoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // Retrying is forced for this call, as it is for ride acceptance.
        setForceRetry(true);
        this.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        objeto = (new Gson()).fromJson(response, AcionarPanicoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<>();
        addParam(ret, TAXISTA_ID, objeto.getTaxista_id());
        addParam(ret, LAT, objeto.getLat());
        addParam(ret, LNG, objeto.getLng());
        return ret;
    }

    public boolean enviar(DefaultObj objeto) {
        this.objeto = (AcionarPanicoObj) objeto;
        return super.enviar();
    }

    /**
     * Holds the driver id and coordinates. lat and lng are primitives, so a caller that never sets
     * them sends 0.0 for both.
     */
    public static class AcionarPanicoObj extends DefaultObj
    {
        /**
         * With this value fixed, Java serialisation of the class stays compatible as long as the
         * value is kept unchanged.
         */
        private static final long serialVersionUID = -7093177209072731540L;

        private String taxista_id;
        private double lng;
        private double lat;

        public String getTaxista_id() {
            return taxista_id;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
