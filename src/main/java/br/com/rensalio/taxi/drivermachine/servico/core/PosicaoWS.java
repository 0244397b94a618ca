/*
 * Builds driver position messages and sends them over the shared CoreCommWS socket. enviar takes a
 * GPS fix, substitutes the Kalman-filtered location during an active ride and tags the flow
 * string. It then adds ride status, distance and device battery state, and drops the message if
 * the position is invalid. agendarEnvio starts location retrieval and, through
 * ControlPollingService, schedules a runnable that starts EnviarPosicaoIntentService.
 * getIntervaloEnvioPosicao supplies the polling period in milliseconds, shorter during a ride.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import android.content.Context;
import android.content.Intent;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.EnviarPosicaoIntentService;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.PowerManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.rensalio.taxi.drivermachine.util.location.TrajetoManager;

import com.google.gson.JsonObject;

public class PosicaoWS {
    /**
     * Fallback intervals in milliseconds, used when the stored interval is zero or negative: 30 s
     * without a ride and 10 s with one.
     */
    private static final int INTERVALO_PADRAO_SEM_CORRIDA = 30000;
    private static final int INTERVALO_PADRAO_COM_CORRIDA = 10000;

    /**
     * Short JSON keys written into each position message.
     */
    private static final String WEBSOCKET = "websocket";
    private static final String USER_ID = "user_id";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String ACURACIA = "acu";
    private static final String VELOCIDADE = "vel";
    private static final String KM = "km";
    private static final String SEC = "sec";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String DISTANCIA_KM = "distancia_km";
    private static final String VERSAO = "versao";
    private static final String TEMPO_DECORRIDO = "ert";
    private static final String FLUXO = "fluxo";
    private static final String BATERIA = "bateria";
    private static final String CARREGANDO = "carregando";
    private static final String ECONOMIA = "economia";
    /**
     * Route name placed in wsc_route for every position message.
     */
    private static final String ROTA_POSICAO = "position";
    private static final String WSC_ROUTE = "wsc_route";

    protected CoreCommWS coreCommWS;
    protected Context ctx;
    /**
     * Each run only starts the service; agendarEnvio does the scheduling.
     */
    protected Runnable posicaoPollingRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(ctx, EnviarPosicaoIntentService.class);
            ctx.startService(intent);
        }
    };

    protected TaxiSetupObj taxiSetupObj;
    protected FcmConfigObj confObj;
    /**
     * Setup objects are loaded once in the constructor, and enviar and getIntervaloEnvioPosicao
     * read ride state from these instances.
     */
    protected SolicitacaoSetupObj solObj;

    private long prevSend = 0;

    /**
     * Timestamp do último ack de envio de posição
     */
    private long ultimoAckEnvioPosicao;

    public PosicaoWS(Context ctx, CoreCommWS coreWS) {
        this.ctx = ctx;
        this.coreCommWS = coreWS;
        this.taxiSetupObj = TaxiSetupObj.carregar(ctx);
        this.confObj = FcmConfigObj.carregar(ctx);
        this.solObj = SolicitacaoSetupObj.carregar(ctx);
    }

    private JsonObject makePayload(TaxiPosicaoObj trackObj, String route) {
        JsonObject payload = new JsonObject();

        payload.addProperty(WSC_ROUTE, route);

        payload.addProperty(USER_ID, trackObj.getUser_id());
        payload.addProperty(TAXI_ID, trackObj.getTaxista_id());
        payload.addProperty(LATITUDE, trackObj.getLatitude());
        payload.addProperty(LONGITUDE, trackObj.getLongitude());
        payload.addProperty(KM, trackObj.getKm());
        payload.addProperty(SEC, trackObj.getSec());
        payload.addProperty(ACURACIA, trackObj.getAcuracia());
        payload.addProperty(DISTANCIA_KM, trackObj.getDistanciaKm());
        payload.addProperty(VELOCIDADE, trackObj.getVelocidade());
        payload.addProperty(TEMPO_DECORRIDO, trackObj.getTempoDecorrido());
        payload.addProperty(FLUXO, trackObj.getFluxo());

        // Remove da versão o segmento alfabético entre pontos
        String versao = ManagerUtil.getAppVersion(ctx).replaceAll("\\.([a-zA-Z])+\\.", ".");
        payload.addProperty(VERSAO, versao);

        int nivelBateria = ManagerUtil.getBatteryPercentage(ctx);
        payload.addProperty(BATERIA, nivelBateria);
        boolean carregando = ManagerUtil.isPowerPlugged(ctx);
        // Booleans are sent as 1 or 0.
        payload.addProperty(CARREGANDO, carregando ? 1 : 0);
        boolean economiaBateria = PowerManagerUtil.isPowerSaveMode(ctx);
        payload.addProperty(ECONOMIA, economiaBateria ? 1 : 0);

        payload.addProperty(WEBSOCKET, trackObj.isWebsocket() ? 1 : 0);

        payload.addProperty(SOLICITACAO_ID, trackObj.getSolicitacaoId());

        return payload;
    }

    public void enviar(GPSDataObj gpsData) {

        // Durante uma corrida, troca a posição recebida pela posição do filtro de Kalman
        if (!Util.ehVazio(solObj.getSolicitacaoID())) {
            TrajetoManager trajetoManager = TrajetoManager.getInstance(ctx);
            GPSDataObj kalman = trajetoManager.getCurrentKalmanLocation();

            // The substitution happens only while the current route is not finished and the
            // filtered point is valid.
            if (kalman != null && !trajetoManager.getTrajetoEmAndamento().isFinalizado()) {
                if (!Util.invalidPosition(kalman.getLongitude(), kalman.getLatitude())) {
                    CrashUtil.log("Trocando: " + gpsData.toString() + " => " + kalman);
                    gpsData = kalman;

                    // Adds K when the flow is empty, lacks K, or is shorter than two characters,
                    // so a flow of just "K" still gets another K.
                    if (Util.ehVazio(gpsData.getFluxo())) {
                        gpsData.addFluxo("K");
                    } else if (!gpsData.getFluxo().contains("K") || gpsData.getFluxo().length() < 2) {
                        gpsData.addFluxo("K");
                    }
                }
            }
        }

        TaxiPosicaoObj objPos = new TaxiPosicaoObj();

        objPos.setWebsocket(true);
        objPos.setUser_id(confObj.getToken());
        objPos.setTaxista_id(taxiSetupObj.getTaxistaID());
        objPos.setLatitude(gpsData.getLatitude());
        objPos.setLongitude(gpsData.getLongitude());
        objPos.setAcuracia(gpsData.getAcuracia());
        // Speed is set only when the fix has one; otherwise the object keeps its default.
        if (gpsData.hasVelocidade())
            objPos.setVelocidade(gpsData.getVelocidade());
        objPos.setTempoDecorrido(gpsData.getQuando());
        // W is added only if it is absent, so repeated sends of the same fix do not add it twice.
        if (Util.ehVazio(gpsData.getFluxo())) {
            gpsData.addFluxo("W");
        } else if (!gpsData.getFluxo().contains("W")) { // Marca o fluxo com W quando ainda não contém
            gpsData.addFluxo("W");
        }
        objPos.setFluxo(gpsData.getFluxo());

        // Without a ride or a status, the request ID, km and sec stay unset.
        if ((solObj.getSolicitacao() != null) && (solObj.getSolicitacao().getStatusSolicitacao() != null)) {

            String labelAceito = StatusSolicitacaoEnum.ACEITO.getData();

            String idStatusSolicitacao = solObj.getSolicitacao().getStatusSolicitacao().getStatus();

            objPos.setSolicitacaoId(solObj.getSolicitacaoID());

            // Accepted rides report the stored km and sec; other statuses send "0" for both.
            if (labelAceito.equals(idStatusSolicitacao)) {
                objPos.setKm(solObj.getKm());
                objPos.setSec(solObj.getSec());
                TrajetoManager trajetoManager = TrajetoManager.getInstance(ctx);
                if ((trajetoManager.getTrajetoAceito() != null) && (!solObj.isSolicitacaoMacaneta())) {
                    // Divides by 1000, so 2500 becomes 2.5; skipped when isSolicitacaoMacaneta is
                    // true.
                    objPos.setDistanciaKm(trajetoManager.getTrajetoAceito().getDistanciaPercorrida() / 1000.0);
                }
            } else {
                objPos.setKm("0");
                objPos.setSec("0");
            }

        }
        // Checked on the final fix, which may be the Kalman one, and flow tags already added to
        // gpsData remain.
        if (Util.invalidPosition(gpsData.getLongitude(), gpsData.getLatitude())) {
            CrashUtil.logException(new Exception("PosicaoWS: Invalid position, will not be sent."));
            return;
        }
        // Envia via websocket
        boolean envio = coreCommWS.enviar(makePayload(objPos, ROTA_POSICAO));
        if (!envio) {
            CrashUtil.log("Erro ao tentar enviar a posição via ws");
        } else {
            // The logged payload is rebuilt, so it lacks the wsc_mt block of the payload that was
            // sent.
            CrashUtil.log("Position sent via wbsocket: " + makePayload(objPos, ROTA_POSICAO));
        }
    }

    /**
     * Inicializa a aquisição de posição e agenda o envio para o servidor
     */
    public void agendarEnvio(int idElapsedSeconds) {

        // Location updates are started on every call, before scheduling.
        LocationGooglePlayRetriever locGpsRet = LocationGooglePlayRetriever.getInstance(ctx);
        locGpsRet.startRetrieval();

        ControlPollingService controlPollingService = ControlPollingService.getPollingService();
        if (controlPollingService != null) {
            // The interval argument is passed through unchanged; nothing is scheduled when no
            // polling service exists.
            controlPollingService.postDelayed(posicaoPollingRunnable, idElapsedSeconds, 2);//enviar posicao
        } else {
            CrashUtil.logException(new Exception("PosicaoWS: Falha ao agendar por pollingService nulo"));
        }
    }

    public int getIntervaloEnvioPosicao() {

        UltimaPosicaoSetupObj ultimaPosicao = UltimaPosicaoSetupObj.carregar(ctx);
        int idElapsedSeconds;

        if (!Util.ehVazio(solObj.getSolicitacaoID())) {
            // Stored seconds are converted to milliseconds, so 15 becomes 15000.
            idElapsedSeconds = ultimaPosicao.getIntervaloPollingPosicaoTaxiComCorrida() * 1000;
            // Zero or negative values fall back to the 10 s default.
            if (idElapsedSeconds <= 0)
                return INTERVALO_PADRAO_COM_CORRIDA;
            return idElapsedSeconds;
        } else {
            idElapsedSeconds = ultimaPosicao.getIntervaloPollingPosicaoTaxiSemCorrida() * 1000;
            if (idElapsedSeconds <= 0)
                return INTERVALO_PADRAO_SEM_CORRIDA;

            return idElapsedSeconds;
        }
    }

    /**
     * Holds whatever time a caller set; this class never updates it itself.
     */
    public long getUltimoAckEnvioPosicao() {
        return ultimoAckEnvioPosicao;
    }

    public void setUltimoAckEnvioPosicao(long ultimoAckEnvioPosicao) {
        this.ultimoAckEnvioPosicao = ultimoAckEnvioPosicao;
    }
}
