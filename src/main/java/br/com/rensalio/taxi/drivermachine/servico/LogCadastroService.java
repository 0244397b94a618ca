/*
 * Sends user_id, taxista_id and log_cadastro text to taxista/logCadastro. The constructor turns
 * the session token flag and progress display off and forced retry on. Request and reply share the
 * nested LogCadastroObj type. enviar stores the caller's object and prepareToSend reads its three
 * fields; prepareToReceive then replaces it with the Gson-parsed reply.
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

public class LogCadastroService extends CoreCommOkHttp {

    private static final String URL = "taxista/logCadastro";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String LOG_CADASTRO = "log_cadastro";

    private LogCadastroObj objeto;

    public LogCadastroService(Context c, ICallback callback) {
        super(c, callback, URL, false);
        super.setSendSessionToken(false);
        setForceRetry(true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String r) {
        Gson g = new Gson();
        objeto = g.fromJson(r, LogCadastroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> m = new HashMap<>();
        addParam(m, USER_ID, objeto.getUserId());
        addParam(m, TAXISTA_ID, objeto.getTaxistaId());
        addParam(m, LOG_CADASTRO, objeto.getLogCadastro());
        return m;
    }

    @Override
    public boolean enviar(DefaultObj d) {
        objeto = (LogCadastroObj) d;
        return super.enviar();
    }

    /**
     * All three fields are transient, so Gson skips them by default and Java serialization drops
     * them. A reply parsed in prepareToReceive leaves all three null; they carry values only on
     * the request object built by the caller.
     */
    public static class LogCadastroObj extends DefaultObj {

        /**
         * Fixed so serialized instances stay compatible with this class as it changes.
         */
        private static final long serialVersionUID = 6569270775961491395L;

        private transient String user_id;
        private transient String taxista_id;
        private transient String log_cadastro;

        public String getTaxistaId() {
            return taxista_id;
        }

        public void setTaxistaId(String t) {
            taxista_id = t;
        }

        public String getUserId() {
            return user_id;
        }

        public void setUserId(String u) {
            user_id = u;
        }

        public void setLogCadastro(String l) {
            log_cadastro = l;
        }

        public String getLogCadastro() {
            return log_cadastro;
        }

    }

}
