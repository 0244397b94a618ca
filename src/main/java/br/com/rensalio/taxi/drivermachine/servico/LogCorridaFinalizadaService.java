/*
 * Sends the ride log of one request to the "solicitacao/logSolicitacao" endpoint through the
 * CoreCommOkHttp base class. A caller builds a LogCorridaFinalizadaObj, whose constructor gathers
 * the token from FcmConfigObj, the taxista ID from TaxiSetupObj and the stored log from
 * TrajetoManager, and then passes it to enviar. enviar keeps that object in objeto, and
 * prepareToSend turns it into four form parameters. prepareToReceive later replaces objeto with
 * the object Gson parses from the reply, so getLogCorridaFinalizadaObj returns the request before
 * a reply arrives and the parsed reply after it.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.TrajetoManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogCorridaFinalizadaService extends CoreCommOkHttp {

    /**
     * Holds the request set by enviar and, once a reply is parsed, the reply object. prepareToSend
     * dereferences it, so it must be set first or a NullPointerException follows.
     */
    private LogCorridaFinalizadaObj objeto;

    // Constantes relacionadas à URL de acesso
    private static final String URL = "solicitacao/logSolicitacao";
    @SuppressWarnings("unused")
    private static final String USER_ID             = "user_id";
    @SuppressWarnings("unused")
    private static final String TAXISTA_ID          = "taxista_id";
    @SuppressWarnings("unused")
    private static final String SOLICITACAO_ID      = "solicitacao_id";
    @SuppressWarnings("unused")
    private static final String LOG_CORRIDA         = "log_corrida";

    public LogCorridaFinalizadaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setForceRetry(true);
        setShowProgress(false);
    }

    // Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
    protected Serializable prepareToReceive(String valJson) {
        // Gson skips the transient fields of LogCorridaFinalizadaObj, so the object that replaces
        // objeto here has null user, taxista, solicitacao and log values whatever the JSON holds.
        return objeto = ( (new Gson()).fromJson(valJson, LogCorridaFinalizadaObj.class) );
    }

    protected Map<String, Object> prepareToSend() {
        Map<String, Object> nameValuePairs = new HashMap<String, Object>();
        addParam(nameValuePairs, USER_ID, objeto.getUserId());
        addParam(nameValuePairs, TAXISTA_ID, objeto.getTaxistaId());
        addParam(nameValuePairs, SOLICITACAO_ID, objeto.getSolicitacaoId());
        addParam(nameValuePairs, LOG_CORRIDA, objeto.getLogCorrida());
        return nameValuePairs;
    }

    // Método que irá chamar o prepare to send e enviar
    public boolean enviar(DefaultObj objeto) {
        // The cast throws ClassCastException for any other DefaultObj subclass. It must run before
        // super.enviar(), because prepareToSend reads this field.
        this.objeto = (LogCorridaFinalizadaObj)objeto;
        return super.enviar();
    }

    // Método que retorna o objeto do serviço, para utilização na classes implementadoras
    public LogCorridaFinalizadaObj getLogCorridaFinalizadaObj() {
        return this.objeto;
    }

    ///////////////////////////////////////////////
    // Classe interna que trará o obj para o serviço
    ///////////////////////////////////////////////
    public static class LogCorridaFinalizadaObj extends DefaultObj {

        private static final long serialVersionUID = 6569270775961491395L;

        public LogCorridaFinalizadaObj(Context ctx, String solicitacaoId) {
            setUserId(FcmConfigObj.carregar(ctx).getToken());
            setTaxistaId(TaxiSetupObj.carregar(ctx).getTaxistaID());
            setSolicitacaoId(solicitacaoId);
            String corrida = TrajetoManager.getInstance(ctx).getLogCorrida(solicitacaoId);
            // An empty log is replaced by a fixed Portuguese message saying the ride log could not
            // be obtained, so the log_corrida parameter never goes out blank.
            if (Util.ehVazio(corrida))
                corrida = "Não foi possível obter o log da corrida desejada";
            setLogCorrida(corrida);
        }

        /**
         * transient keeps these four values out of Java serialization and out of Gson conversion,
         * in both directions.
         */
        private transient String user_id;
        private transient String taxista_id;
        private transient String solicitacao_id;
        private transient String log_corrida;

        public String getSolicitacaoId() {
            return solicitacao_id;
        }

        public void setSolicitacaoId(String solicitacao_id) {
            this.solicitacao_id = solicitacao_id;
        }

        public String getTaxistaId() {
            return taxista_id;
        }

        public void setTaxistaId(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getUserId() {
            return user_id;
        }

        public void setUserId(String user_id) {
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
