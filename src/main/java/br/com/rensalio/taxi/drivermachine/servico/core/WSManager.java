/*
 * Central point for the driver websocket: a process-wide singleton that owns one CoreCommWS
 * connection and the PosicaoWS and StatusWS senders built on it. Outgoing traffic goes through
 * notifyNewPosition, enviarStatus and sendAck. Incoming text arrives from WSListener at
 * receiveMessage, which parses a WSIncomingMessage and dispatches on its type and name to one
 * routine per message kind. Position replies update the stored last-position and taxi setup data
 * and notify MessageController. Status replies may force a logout, and ping and available-ride
 * messages are acknowledged back to the server.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.SE_TaxiPosicao;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.WsAvailableRideObj;
import br.com.rensalio.taxi.drivermachine.obj.json.WsPingObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.android.gms.common.internal.Objects;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class WSManager {

    private static final String ROUTE_MESSAGE_TYPE = "route";
    private static final String CALLBACK_MESSAGE_TYPE = "callback";

    /**
     * Created on the first getInstance call and kept afterwards; later calls ignore the Context
     * they pass.
     */
    private static WSManager instance;
    protected Context ctx;

    private CoreCommWS coreCommWS;
    private PosicaoWS posicaoWS;
    private StatusWS statusWS;


    private WSManager(Context ctx) {
        // The field keeps the application context, while the three helpers below receive the ctx
        // argument as it was passed in.
        this.ctx = ctx.getApplicationContext();

        coreCommWS = new CoreCommWS(ctx);
        posicaoWS = new PosicaoWS(ctx, coreCommWS);
        statusWS = new StatusWS(ctx, coreCommWS);
    }

    /**
     * Synchronized so that concurrent first calls, for example from websocket callbacks and app
     * code, still build only one instance.
     */
    public static synchronized WSManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new WSManager(ctx);
        }
        return instance;
    }

    public void notifyNewPosition(){

        LocationGooglePlayRetriever gpsRetriever = LocationGooglePlayRetriever.getInstance(ctx);

        // The best fix is preferred; the current GPS data is used only when getBestFix returns
        // null.
        GPSDataObj bestGPSData = gpsRetriever.getBestFix();
        if (bestGPSData == null)
            bestGPSData = gpsRetriever.getCurrentGPSData();

        posicaoWS.enviar(bestGPSData);
    }

    public void closeWsConnection() {
        coreCommWS.wsCloseConnection();
        Util.dlog("WSManager ::: closing ws connection");
    }

    public void startWsConnection(final String wsUrl) {

        // The API token is read from the stored taxi setup on every connect, so each connection
        // uses the token stored at that moment.
        String tokenApi = TaxiSetupObj.carregar(ctx).getApiToken();
        coreCommWS.startWSConnection(tokenApi, wsUrl);
    }


    public void receiveMessage(String webSocketResponse) {
        WSIncomingMessage wsIncomingMessage;

        try {
            // Malformed JSON is logged and the message is dropped without any reply to the server.
            wsIncomingMessage = new Gson().fromJson(webSocketResponse, WSIncomingMessage.class);
        } catch (JsonSyntaxException e) {
            CrashUtil.logException(e);
            return;
        }

        ClassMessageTypeEnum posicaoTypeEnum = ClassMessageTypeEnum.POSICAO;
        ClassMessageTypeEnum statusTypeEnum = ClassMessageTypeEnum.STATUS;
        ClassMessageTypeEnum pingTypeEnum = ClassMessageTypeEnum.PING;
        ClassMessageTypeEnum availableRideTypeEnum = ClassMessageTypeEnum.AVAILABLE_RIDE;

        //Trata mensagens comuns initiadas pelo servidor.
        if (ROUTE_MESSAGE_TYPE.equals(wsIncomingMessage.getType()) && Objects.equal(posicaoTypeEnum.getName(), wsIncomingMessage.getName())) {

            //case posicao
            TaxiPosicaoObj posicaoJson = (TaxiPosicaoObj) wsIncomingMessage.getResponseAsObject(posicaoTypeEnum);

            // posicaoJson is null-checked, like ping and ride, so content that is absent or
            // does not fit is only logged here.
            if (posicaoJson != null && posicaoJson.isSuccess()) {
                if (posicaoJson.getResponse() != null) {
                    runTaxiPosicaoTypeRoutine(posicaoJson);
                } else {
                    CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": posicaoJson == null."));
                }
            } else {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": recebimento de posicao mal sucedido."));
            }

        } else if (ROUTE_MESSAGE_TYPE.equals(wsIncomingMessage.getType()) && Objects.equal(statusTypeEnum.getName(), wsIncomingMessage.getName())) {

            //case status
            AlterarStatusTaxiObj statusObj = (AlterarStatusTaxiObj) wsIncomingMessage.getResponseAsObject(statusTypeEnum);
            // statusObj is null-checked before runStatusTypeRoutine reads it directly.
            if (statusObj != null) {
                runStatusTypeRoutine(statusObj);
            } else {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": statusObj == null."));
            }

        } else if (CALLBACK_MESSAGE_TYPE.equals(wsIncomingMessage.getType()) && Objects.equal(pingTypeEnum.getName(), wsIncomingMessage.getName())) {

            //case ping
            WsPingObj wsPingObj = (WsPingObj) wsIncomingMessage.getResponseAsObject(pingTypeEnum);
            if (wsPingObj != null) {
                runPingTypeRoutine(wsPingObj);
            } else {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": pingObj == null."));
            }
        } else if (CALLBACK_MESSAGE_TYPE.equals(wsIncomingMessage.getType()) && Objects.equal(availableRideTypeEnum.getName(), wsIncomingMessage.getName())) {

            //case availableRide
            WsAvailableRideObj wsAvailableRideObj = (WsAvailableRideObj) wsIncomingMessage.getResponseAsObject(availableRideTypeEnum);
            if (wsAvailableRideObj != null) {
                runAvailabelRideTypeRoutine(wsAvailableRideObj);
            } else {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": wsAvailableRideObj == null."));
            }
        }


    }

    /**
     * Applies the server's reply to a position send. It records the ack time, support point, queue
     * position, penalty text, preference, work area, polling intervals and credit warning, then
     * hands the whole object to MessageController. receiveMessage calls it only when getResponse()
     * is non-null.
     */
    private void runTaxiPosicaoTypeRoutine(TaxiPosicaoObj taxiPosicaoObj) {

        UltimaPosicaoSetupObj ultimaPosObj = UltimaPosicaoSetupObj.carregar(ctx);
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);

        if (posicaoWS != null) {
            posicaoWS.setUltimoAckEnvioPosicao(System.currentTimeMillis());
        } else {
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": posicaoWS == null"));
        }

        ultimaPosObj.setUltima_tentativa_ok(Util.getCurrentDate());
        //Configuração do Ponto de Apoio
        ultimaPosObj.setPontoApoio(Util.getSafeString(taxiPosicaoObj.getResponse().getPa()));
        ultimaPosObj.setPosicaoFilaPA(Util.getSafeString(taxiPosicaoObj.getResponse().getPf()));
        ultimaPosObj.setTextoPunicao(Util.getSafeString(taxiPosicaoObj.getResponse().getAvt()));
        ultimaPosObj.setPreferenciaPA(taxiPosicaoObj.getResponse().getPreferencia());
        // The locked flag is set from getPreferencia, the same value used for the preference just
        // above.
        ultimaPosObj.setTravadoPA(taxiPosicaoObj.getResponse().getPreferencia());

        //Configuração de Area de Trabalho
        String novaAreaId = taxiPosicaoObj.getResponse().getArea_id();
        // A null area clears the stored area, so the next non-null area always counts as a change
        // below.
        if (novaAreaId == null) { //limpa
            ultimaPosObj.setAreaAtual(null);
            ultimaPosObj.setAreaId(null);
        }
        // Called even when the area is null, so the taxi setup also receives the absence of an
        // area.
        taxiObj.setTaxistaNaAreaBloqueio(ctx, novaAreaId);

        //Configuração de Intervalos de Servicos
        Integer intervaloComCorrida = Util.getSafeInteger(taxiPosicaoObj.getResponse().getTc());
        Integer intervaloSemCorrida = Util.getSafeInteger(taxiPosicaoObj.getResponse().getTn());

        ultimaPosObj.setIntervaloPollingPosicaoTaxiComCorrida(intervaloComCorrida);
        ultimaPosObj.setIntervaloPollingPosicaoTaxiSemCorrida(intervaloSemCorrida);

        MessageController messageController = MessageController.getInstance(ctx);

        //Chama o vertice se a área de trabalho mudou de fato
        if (novaAreaId != null && !novaAreaId.equals(ultimaPosObj.getAreaId())) {
            SE_TaxiPosicao taxiPosicaoService = messageController.getPollingService().getTaxiPosicaoService();
            ultimaPosObj.setAreaId(novaAreaId);
            if (taxiPosicaoService != null) {
                taxiPosicaoService.chamarTaxiVerticeService(taxiPosicaoObj);
            }
        }

        //Aviso de crédito
        if (taxiPosicaoObj.getResponse().getAviso_credito() != null) {
            taxiObj.setAviso_credito(taxiPosicaoObj.getResponse().getAviso_credito());
        }


        //seta o flag de dados web sockects atualizados e salva o objeto shared.
        messageController.notificationFromPollingArrived(taxiPosicaoObj);


        // Persisted last, once every field above has been set.
        ultimaPosObj.salvarMensageriaPALogs(ctx);
    }


    /**
     * Shows the status in the status bar. On a forced logout it first sends the logout broadcast,
     * and only when sendBroadcastForceLogout returns false does this app log out locally and stop
     * its services. An unsuccessful status is logged only after that, so a forced logout still
     * runs even when success is false.
     */
    private void runStatusTypeRoutine(AlterarStatusTaxiObj statusObj) {

        Util.showIconStatusBar(ctx, StatusTaxiEnum.getText(statusObj.getStatus(), ctx));

        if (statusObj.getForce_logout()) {

            boolean isTaxiSistemaAppInstalled = Util.sendBroadcastForceLogout(ctx, statusObj.getMessage());

            if (!isTaxiSistemaAppInstalled){

                TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
                taxiSetupObj.doLogout(ctx);

                MessageController messageController = MessageController.getInstance(ctx);
                messageController.pararServicos();
            }
        }

        if (!statusObj.isSuccess()) {
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": recebimento de alterar status mal sucedido."));
        }
    }

    /**
     * Handling a ping means only sending an ack that carries the ping's id; receiveMessage has
     * already checked it for null.
     */
    private void runPingTypeRoutine(WsPingObj wsPingObj) {
        if (wsPingObj != null)
            sendAck(wsPingObj.getId());
        else
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": pingObj == null"));
    }

    /**
     * The ack is sent before MessageController is told that a ride is available.
     */
    private void runAvailabelRideTypeRoutine(WsAvailableRideObj wsAvailableRideObj) {
        if (wsAvailableRideObj != null) {
            sendAck(wsAvailableRideObj.getId());
            MessageController.getInstance(ctx).notificationCorridaDisponivel();
        } else
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": wsAvailableRideObj == null"));
    }

    /**
     * Acks use the "ack" route, entity type "D" and the stored driver id as the entity id. The
     * send result is not checked, so a failed ack is not resent here.
     */
    private void sendAck(String msgId) {
        JsonObject ackJson = new JsonObject();
        ackJson.addProperty("wsc_route", "ack");
        ackJson.addProperty("msgId", msgId);
        ackJson.addProperty("entityType", "D");
        ackJson.addProperty("entityId", TaxiSetupObj.carregar(ctx).getTaxistaID());
        coreCommWS.enviar(ackJson);
    }

    /**
     * Returns the CoreCommWS connection state, as reported by isConnected.
     */
    public boolean getWsIsStarted() {
        return coreCommWS.isConnected();
    }


    /**
     * initialMillis is the delay before the first position send; WSListener passes 0 when the
     * socket opens.
     */
    public void schedulePositionSending(int initialMillis) {
        posicaoWS.agendarEnvio(initialMillis);
    }

    public int getIntervaloEnvioPosicao(){
        return posicaoWS.getIntervaloEnvioPosicao();
    }

    public PosicaoWS getPosicaoWS() {
        return this.posicaoWS;
    }

    public boolean enviarStatus(AlterarStatusTaxiObj alterarStatusTaxiObj){
        return statusWS.enviar(alterarStatusTaxiObj);
    }

    /**
     * A socket may start only when the polling service exists, the driver is logged in and no
     * connection is already up, so a live connection is never opened a second time from here.
     */
    public boolean canStartWebsocket(){
        return ControlPollingService.getPollingService() != null && TaxiSetupObj.carregar(ctx).getLogado() && !getWsIsStarted();
    }

}
