/*
 * Uploads the route and ride-log strings of a request to the "solicitacao/logCorrida" endpoint
 * through CoreCommOkHttp. Unlike the finished-ride log service, LogCorridaObj has no constructor
 * that fills it. The caller sets user_id, taxista_id, solicitacao_id, trajeto_gpx and the log
 * through the setters before calling enviar. enviar keeps the object in objeto so prepareToSend
 * can map it into five parameters, and prepareToReceive replaces it with the reply Gson parses.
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

public class LogCorridaService extends CoreCommOkHttp {

    /**
     * Holds the caller's request until a reply is parsed, then the reply. It must be set by enviar
     * before prepareToSend dereferences it.
     */
    private LogCorridaObj objeto;

    // Constantes relacionadas à URL de acesso
    private static final String URL = "solicitacao/logCorrida";
    @SuppressWarnings("unused")
    private static final String USER_ID             = "user_id";
    @SuppressWarnings("unused")
    private static final String TAXISTA_ID          = "taxista_id";
    @SuppressWarnings("unused")
    private static final String SOLICITACAO_ID      = "solicitacao_id";
    @SuppressWarnings("unused")
    private static final String TRAJETO_GPX         = "trajeto_gpx";
    @SuppressWarnings("unused")
    private static final String LOG_CORRIDA         = "log_corrida";

    public LogCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // This call is the only difference from the LogCorridaFinalizadaService constructor: it
        // turns the session-token flag off for this endpoint.
        setSendSessionToken(false);
        setForceRetry(true);
        setShowProgress(false);
    }

    // Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
    protected Serializable prepareToReceive(String valJson) {
        // The transient fields of LogCorridaObj are ignored by Gson, so the parsed reply stored in
        // objeto has all five of them null.
        return objeto = ( (new Gson()).fromJson(valJson, LogCorridaObj.class) );
    }

    /**
     * Values come straight from whatever the caller set, with no defaults; any field left unset
     * reaches addParam as null.
     */
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> nameValuePairs = new HashMap<String, Object>();
        addParam(nameValuePairs, USER_ID, objeto.getUser_id());
        addParam(nameValuePairs, TAXISTA_ID, objeto.getTaxista_id());
        addParam(nameValuePairs, SOLICITACAO_ID, objeto.getSolicitacao_id());
        addParam(nameValuePairs, TRAJETO_GPX, objeto.getTrajeto_gpx());
        addParam(nameValuePairs, LOG_CORRIDA, objeto.getLogCorrida());
        return nameValuePairs;
    }

    // Método que irá chamar o prepare to send e enviar
    public boolean enviar(DefaultObj objeto) {
        // A non-LogCorridaObj argument throws ClassCastException here, before anything is sent.
        this.objeto = (LogCorridaObj)objeto;
        return super.enviar();
    }

    ///////////////////////////////////////////////
    // Classe interna que trará o obj para o serviço
    ///////////////////////////////////////////////
    public static class LogCorridaObj extends DefaultObj {

        private static final long serialVersionUID = 6569270775961491395L;

        /**
         * transient excludes these values from Java serialization and from Gson, so they live only
         * in this in-memory object.
         */
        private transient String user_id;
        private transient String taxista_id;
        private transient String solicitacao_id;
        private transient String trajeto_gpx;
        private transient String log_corrida;

        public String getSolicitacao_id() {
            return solicitacao_id;
        }

        public void setSolicitacao_id(String solicitacao_id) {
            this.solicitacao_id = solicitacao_id;
        }

        public String getTaxista_id() {
            return taxista_id;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getTrajeto_gpx() {
            return trajeto_gpx;
        }

        public void setTrajeto_gpx(String trajeto_gpx) {
            this.trajeto_gpx = trajeto_gpx;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setLogCorrida(String logCorrida) {
            this.log_corrida = logCorrida;
        }

        public String getLogCorrida() {
            return this.log_corrida;
        }
    }
}
