/*
 * Sends a push ID to "marcaAplicativo/notificarRecebimentoPush" together with device and app
 * details, with forced retry on and no progress dialog. The caller supplies a RetornarPingObj
 * holding the push ID. enviar then fills in the token from FcmConfigObj, the taxista ID from
 * TaxiSetupObj, and the IMEI, app version, device name and OS version from ManagerUtil. It also
 * adds the network operator name from TelephonyManager before delegating to the base class.
 * prepareToSend maps all eight fields to parameters, and prepareToReceive replaces objeto with the
 * parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificarRecebimentoPushService extends CoreCommOkHttp {

    /**
     * Holds the request, completed by enviar, until a reply is parsed; after that it holds the
     * reply.
     */
    private RetornarPingObj objeto;

    // Constantes relacionadas à URL de acesso
    private static final String URL = "marcaAplicativo/notificarRecebimentoPush";
    @SuppressWarnings("unused")
    private static final String USER_ID         = "user_id";
    @SuppressWarnings("unused")
    private static final String TAXISTA_ID      = "taxista_id";
    @SuppressWarnings("unused")
    private static final String PUSH_ID         = "push_id";
    @SuppressWarnings("unused")
    private static final String VERSAO          = "versao";
    @SuppressWarnings("unused")
    private static final String VERSAO_SO       = "versao_so";
    @SuppressWarnings("unused")
    private static final String IMEI             = "imei";
    @SuppressWarnings("unused")
    private static final String MODELO          = "modelo";
    @SuppressWarnings("unused")
    private static final String OPERADORA = "operadora";

    public NotificarRecebimentoPushService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setForceRetry(true);
        setShowProgress(false);
    }

    // Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
    protected Serializable prepareToReceive(String valJson) {
        // RetornarPingObj's fields are not transient, so unlike the log services, Gson fills any
        // that match keys in the reply JSON.
        return objeto = ( (new Gson()).fromJson(valJson, RetornarPingObj.class) );
    }

    protected Map<String, Object> prepareToSend() {
        Map<String, Object> nameValuePairs = new HashMap<String, Object>();
        addParam(nameValuePairs, USER_ID, objeto.getUser_id());
        addParam(nameValuePairs, TAXISTA_ID, objeto.getTaxista_id());
        // push_id is the only parameter enviar does not fill, so it must come from the caller; if
        // unset, it is sent as null.
        addParam(nameValuePairs, PUSH_ID, objeto.getPushId());
        addParam(nameValuePairs, VERSAO, objeto.getVersao());
        addParam(nameValuePairs, VERSAO_SO, objeto.getVersao_so());
        addParam(nameValuePairs, IMEI, objeto.getImei());
        addParam(nameValuePairs, MODELO, objeto.getModelo());
        addParam(nameValuePairs, OPERADORA, objeto.getOperadora());
        return nameValuePairs;
    }

    // Método que irá chamar o prepare to send e enviar
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (RetornarPingObj)objeto;
        // These setters overwrite anything the caller put in the same fields, so push_id is the
        // only value kept from the caller's object.
        this.objeto.setUser_id(FcmConfigObj.carregar(ctx).getToken());
        this.objeto.setTaxista_id(TaxiSetupObj.carregar(ctx).getTaxistaID());
        this.objeto.setImei(ManagerUtil.getIMEI(ctx));
        this.objeto.setVersao(ManagerUtil.getAppVersion(ctx));
        this.objeto.setModelo(ManagerUtil.getDeviceName());
        this.objeto.setVersao_so(ManagerUtil.getSOVersion());
        // Fallback text used when getSystemService returns no TelephonyManager. Otherwise the
        // operator name replaces it exactly as returned, even if empty.
        String nomeOperadora = "Erro ao obter operadora";
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            nomeOperadora = manager.getNetworkOperatorName();
        }
        this.objeto.setOperadora(nomeOperadora);
        return super.enviar();
    }

    ///////////////////////////////////////////////
    // Classe interna que trará o obj para o serviço
    ///////////////////////////////////////////////
    public static class RetornarPingObj extends DefaultObj {

        private static final long serialVersionUID = 6569270775961491395L;

        /**
         * Field names match the parameter keys, and Gson maps JSON keys to them by these names by
         * default.
         */
        private String user_id;
        private String taxista_id;
        private String push_id;
        private String imei;
        private String versao;
        private String versao_so;
        private String modelo;
        private String operadora;

        public String getTaxista_id() {
            return taxista_id;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getVersao() {
            return versao;
        }

        public void setVersao(String versao) {
            this.versao = versao;
        }

        public String getVersao_so() {
            return versao_so;
        }

        public void setVersao_so(String versao_so) {
            this.versao_so = versao_so;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getModelo() {
            return modelo;
        }

        public void setModelo(String modelo) {
            this.modelo = modelo;
        }

        public void setPushId(String pushId) {
            this.push_id = pushId;
        }

        public String getPushId() {
            return this.push_id;
        }

        public String getOperadora() {
            return operadora;
        }

        public void setOperadora(String operadora) {
            this.operadora = operadora;
        }
    }
}
