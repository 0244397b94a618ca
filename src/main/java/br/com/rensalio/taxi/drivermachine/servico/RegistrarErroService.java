/*
 * Builds a diagnostic report for an error raised in some service and posts it to the server's
 * registrarErro endpoint, unless the driver configuration turns error logging off. The static
 * registrar methods gather driver, ride, push token, GPS and device data from the stored setup
 * objects into a private RegistroErroObj, then create a service instance and call enviar with it.
 * enviar stores that report in the objeto field, which prepareToSend then reads field by field
 * into the request parameters, and prepareToReceive parses the server reply into the same type and
 * stores it in objeto as well. When the reply is missing or unsuccessful, the callback writes the
 * report to CrashUtil instead.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe para registrar error_messages no servidor
 */

public class RegistrarErroService extends CoreCommOkHttp {
    /**
     * Endpoint path handed to the base class; each constant below is a request parameter name,
     * paired with one getter in prepareToSend.
     */
    private static final String URL = "marcaAplicativo/registrarErro";

    private static final String SERVICO = "servico";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String ERROR_MSG = "error_msg";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String STATUS_GPS = "status_gps";
    private static final String STATUS_TAXI = "status";
    private static final String DATA_HORA_POSICAO = "data_hora_posicao";

    private static final String VERSAO = "versao";
    private static final String VERSAO_SO = "versao_so";
    private static final String IMEI = "imei";
    private static final String MODELO = "modelo";
    private static final String OPERADORA = "operadora";

    /**
     * Holds the report from enviar until the reply arrives, then holds the parsed reply;
     * prepareToSend dereferences it without a null check, so it must be set before the request is
     * built.
     */
    private RegistroErroObj objeto;

    public RegistrarErroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // Both the error message and the progress options of the base class are turned off for
        // this request.
        super.setShowErrorMessage(false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String results) {
        Gson gson = new Gson();
        // The reply replaces the sent report in objeto; any field absent from the reply JSON stays
        // null in the new object, so only isSuccess and what the server returns are meaningful
        // here.
        objeto = gson.fromJson(results, RegistroErroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();

        // Each value is copied straight from the report; latitude, longitude and position time are
        // null when no GPS data was given, and how addParam treats a null is decided in the base
        // class.
        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXISTA_ID, objeto.getTaxista_id());
        addParam(params, SERVICO, objeto.getServico());
        addParam(params, STATUS_TAXI, objeto.getStatus_taxi());
        addParam(params, LATITUDE, objeto.getLatitude());
        addParam(params, LONGITUDE, objeto.getLongitude());
        addParam(params, SOLICITACAO_ID, objeto.getSolicitacao_id());
        // The error text is read through getErrorMessage, which RegistroErroObj overrides to
        // return its own error_message field.
        addParam(params, ERROR_MSG, objeto.getErrorMessage());
        addParam(params, STATUS_GPS, objeto.getStatus_gps());

        addParam(params, DATA_HORA_POSICAO, objeto.getData_hora_posicao());
        addParam(params, VERSAO, objeto.getVersao());
        addParam(params, VERSAO_SO, objeto.getVersao_so());
        addParam(params, IMEI, objeto.getImei());
        addParam(params, MODELO, objeto.getModelo());
        addParam(params, OPERADORA, objeto.getOperadora());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The cast requires a RegistroErroObj; any other DefaultObj subtype throws
        // ClassCastException before anything is sent.
        objeto = (RegistroErroObj) obj;
        return super.enviar();
    }

    public static void registrar(Context ctx, String servico, String error_message) {
        // Uses the latest position known to the location retriever, which may be null; the
        // four-argument overload then leaves all position fields unset.
        GPSDataObj gpsDataObj = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();

        registrar(ctx, servico, error_message, gpsDataObj);
    }

    /**
     * Método estático para registrar no servidor errors
     * @param ctx Context da aplicação
     * @param servico Em qual serviço ocorreu o erro
     * @param error_message Mensagem de error
     * @param gpsDataObj Última posição do taxista
     */
    public static void registrar(Context ctx, final String servico, String error_message, GPSDataObj gpsDataObj) {
        //se registros de erros estiverem desligados no servidor, não registra
        ConfiguracaoTaxistaSetupObj configuracaoTaxistaSetupObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        // Checked first, so when logging is off no other setup objects are loaded and no request
        // is made.
        if (!configuracaoTaxistaSetupObj.getGravarLogErroApp()) {
            return;
        }

        final RegistroErroObj erroObj = new RegistroErroObj();
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(ctx);
        SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(ctx);

        // The push token is sent as user_id, and the driver id, driver status and current ride id
        // are taken from the stored setup objects at the moment of the call.
        erroObj.setUser_id(fcmConfigObj.getToken());
        erroObj.setTaxista_id(taxiSetupObj.getTaxistaID());
        erroObj.setServico(servico);
        erroObj.setStatus_taxi(taxiSetupObj.getStatus().getData());
        if (gpsDataObj != null) {
            erroObj.setLatitude(gpsDataObj.getLatitude());
            erroObj.setLongitude(gpsDataObj.getLongitude());
            // The GPS timestamp is formatted into text by Util; the three position fields are set
            // together or not at all.
            erroObj.setData_hora_posicao(Util.formataDataHoraTimestamp(gpsDataObj.getQuando()));
        }
        erroObj.setSolicitacao_id(solicitacaoSetupObj.getSolicitacaoID());
        erroObj.setError_message(error_message);
        // Concatenating with an empty string turns the GPS status, whatever its type, into its
        // string form, so a status of 2 is stored as "2".
        erroObj.setStatus_gps("" + LocationGooglePlayRetriever.getInstance(ctx).getGpsStatus());
        erroObj.setImei(ManagerUtil.getIMEI(ctx));
        erroObj.setVersao(ManagerUtil.getAppVersion(ctx));
        erroObj.setModelo(ManagerUtil.getDeviceName());
        erroObj.setVersao_so(ManagerUtil.getSOVersion());

        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null, in which case a fixed message is sent as the operator
        // name instead of the call failing.
        String operadora = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "Erro ao obter operadora";
        erroObj.setOperadora(operadora);

        //envia para o servidor
        new RegistrarErroService(ctx, new ICallback() {
            @Override
            public void callback(String custom_error, Serializable returnObj) {
                // A null reply or one whose isSuccess is false counts as failure; the report is
                // then logged as JSON through toString and a generic exception is recorded, with
                // no retry of the request.
                if (returnObj == null || !((RegistroErroObj) returnObj).isSuccess()) {
                    CrashUtil.log("ErroObj: " + erroObj.toString());
                    CrashUtil.logException(
                            new Exception("Erro ao registrar error_message no servidor")
                    );
                }
            }
        }).enviar(erroObj);
    }

    /**
     * Report sent and received by this service; its field names are the keys Gson uses when
     * parsing the reply and in toString, while the request itself uses the parameter constants.
     */
    private static class RegistroErroObj extends DefaultObj {
        private String servico;
        private String taxista_id;
        private String status_taxi;
        private String user_id;
        private Double latitude;
        private Double longitude;
        private String solicitacao_id;
        private String error_message;
        private String status_gps;
        private String data_hora_posicao;

        private String imei;
        private String versao;
        private String modelo;
        private String versao_so;
        private String operadora;

        public String getTaxista_id() {
            return taxista_id;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getServico() {
            return servico;
        }

        public void setServico(String servico) {
            this.servico = servico;
        }

        public String getStatus_taxi() {
            return status_taxi;
        }

        public void setStatus_taxi(String status_taxi) {
            this.status_taxi = status_taxi;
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

        public String getSolicitacao_id() {
            return solicitacao_id;
        }

        public void setSolicitacao_id(String solicitacao_id) {
            this.solicitacao_id = solicitacao_id;
        }

        public String getStatus_gps() {
            return status_gps;
        }

        public void setStatus_gps(String status_gps) {
            this.status_gps = status_gps;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Overrides the base getter so the error text comes from error_message, which is also the
         * key Gson reads from the reply.
         */
        @Override
        public String getErrorMessage() {
            return error_message;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }

        @Override
        public String toString() {
            // Serializes every field, device identifiers included, so the crash log written by the
            // failure callback holds the full report.
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        public String getData_hora_posicao() {
            return data_hora_posicao;
        }

        public void setData_hora_posicao(String data_hora_posicao) {
            this.data_hora_posicao = data_hora_posicao;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getImei() {
            return imei;
        }

        public void setVersao(String versao) {
            this.versao = versao;
        }

        public String getVersao() {
            return versao;
        }

        public void setModelo(String modelo) {
            this.modelo = modelo;
        }

        public String getModelo() {
            return modelo;
        }

        public void setVersao_so(String versao_so) {
            this.versao_so = versao_so;
        }

        public String getVersao_so() {
            return versao_so;
        }

        public void setOperadora(String operadora) {
            this.operadora = operadora;
        }

        public String getOperadora() {
            return operadora;
        }
    }
}
