/*
 * Sends the driver's current GPS position to the server on each polling run and applies the
 * server's reply to stored setup data. execute() skips the run while websocket position acks are
 * recent, picks the best fix it can get, rejects a disabled GPS or a mock location, then builds a
 * TaxiPosicaoObj and hands it to a TaxiPosicaoService created on first use. The reply callback
 * clears the static running flag and stores area, queue, penalty and polling-interval data. When
 * the area id changes, the callback calls chamarTaxiVerticeService, which can go on to
 * chamarCorridasPendentesService. The static fields running, nextToken and lastRunningFalse are
 * shared by every instance, and getTimeWaitingNextPolling reads the intervals saved from the last
 * reply.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiVerticeObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.CorridasPendentesService;
import br.com.rensalio.taxi.drivermachine.servico.RegistrarErroService;
import br.com.rensalio.taxi.drivermachine.servico.TaxiPosicaoService;
import br.com.rensalio.taxi.drivermachine.servico.TaxiVerticeService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.WSManager;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.rensalio.taxi.drivermachine.util.location.TrajetoManager;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;

/**
 * Serviço para enviar as posições GPS de quando o taxista está livre, bem como de quando está com corrida.
 */

public class SE_TaxiPosicao extends ServiceExecutor {

    /**
     * Default waits in milliseconds, used by getTimeWaitingNextPolling when the server has not
     * stored a positive interval.
     */
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING_ORDER_ACCEPTED = 20000; // 20 segundos
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING_NO_ORDER = 30000; // 30 segundos

    private static final long UM_MINUTO = 1000L * 60L;
    private static boolean running = false;
    private static String nextToken = null;
    private static long lastRunningFalse = 0;
    /**
     * Added to the websocket send interval. With an interval of 10000 ms, HTTP sending is skipped
     * while the last websocket ack is under 15000 ms old.
     */
    private static final long TIME_TOLERANCE_WEBSOCKET_REQUEST_DELAY = 5000; // ms
    public Double latitude, longitude;
    /**
     * Recomputed on every run from the chosen fix. It decides whether a position is sent at all.
     */
    private boolean geoLocOK = false;
    private LocationGooglePlayRetriever locRet;
    private GPSDataObj gpsDataObj = new GPSDataObj();

    private TaxiPosicaoService service;
    private TaxiVerticeService serviceVertice;
    /**
     * Position reply that last asked for vertices. The vertice callback is built only once, so it
     * reads this field instead of the reply it was first created with.
     */
    private TaxiPosicaoObj posicaoVertice;

    public SE_TaxiPosicao(final Context context) {
        super(context);
        // Retrieval starts here so that a fix may already exist when execute first runs.
        locRet = LocationGooglePlayRetriever.getInstance(context);
        locRet.startRetrieval();
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void execute() {
        // Reloads any missing shared setup objects and stamps lastHit before the position logic
        // runs.
        super.execute();

        if (locRet == null) {
            locRet = LocationGooglePlayRetriever.getInstance(context);
        }

        boolean usandoWebsocket = false;
        if (ConfiguracaoTaxistaSetupObj.carregar(context).isUsarWebsocket(context)) {
            WSManager ws = WSManager.getInstance(context);

            // With no websocket position object, the ack time is 0, so the elapsed time is huge
            // and the HTTP send goes ahead.
            long ultimoAckEnvio = ws.getPosicaoWS() != null ? ws.getPosicaoWS().getUltimoAckEnvioPosicao() : 0;
            if (System.currentTimeMillis() - ultimoAckEnvio < (ws.getIntervaloEnvioPosicao() + TIME_TOLERANCE_WEBSOCKET_REQUEST_DELAY)) {
                return;
            }

            usandoWebsocket = true;
        }

        // Uses the best fix if there is one and otherwise the current GPS data. The letter "H" or
        // "I" appended to the flow string records which source was used, and with neither source
        // the run is logged and abandoned.
        gpsDataObj = locRet.getBestFix();
        if (gpsDataObj == null) {
            gpsDataObj = locRet.getCurrentGPSData();
            if (gpsDataObj == null) {
                RegistrarErroService.registrar(context, "Posicao", "GpsDataObj nulo");
                return;
            }

            gpsDataObj.addFluxo("I");
        }
        else {
            gpsDataObj.addFluxo("H");
        }

        // Restarts retrieval so that the next run can get a fresh fix.
        locRet.startRetrieval();

        boolean mockEnabled = false;
        // Below Android M the device-wide mock setting is checked. From M on, each fix carries its
        // own mock flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            mockEnabled = ManagerUtil.isMockLocationOn(context);
        else
            mockEnabled = gpsDataObj.isMock();

        // A mock location is rejected only when fake GPS is not permitted, while a disabled GPS
        // always stops the run. The reason is logged and running is cleared.
        if (!locRet.isGPSEnabled(context)
                || (!Util.getPermiteFakeGPS(context)
                && (mockEnabled))) {
            if (!locRet.isGPSEnabled(context))
                RegistrarErroService.registrar(context, "Posicao", "Gps desativado");
            else if (mockEnabled)
                RegistrarErroService.registrar(context, "Posicao", "Localização simulada");

            running = false;
            return;
        }

        // While running is set, a new send within DOIS_MINUTOS of the last send stamp is dropped
        // and logged. After that window the flag is reset and the run continues.
        if (running) {
            if (SystemClock.elapsedRealtime() - lastRunningFalse <= DOIS_MINUTOS) {
                CrashUtil.logException(new Exception("Refazendo requisição com menos de 2 minutos"));
                return;
            }
            running = false;
        }

        // Para evitar a mandar "0,0"
        geoLocOK = !Util.invalidPosition(gpsDataObj.getLongitude(), gpsDataObj.getLatitude());

        // During an active request, the Kalman-filtered trajectory location replaces the raw fix,
        // but only if the trajectory is not finished and the location is valid. "K" is appended
        // when the flow string is empty, has no "K", or is shorter than two characters.
        if (!Util.ehVazio(solObj.getSolicitacaoID())) {
            TrajetoManager trajetoManager = TrajetoManager.getInstance(context);
            GPSDataObj loc = trajetoManager.getCurrentKalmanLocation();
            if (loc != null && !trajetoManager.getTrajetoEmAndamento().isFinalizado() && !Util.invalidPosition(loc.getLongitude(), loc.getLatitude())){
                CrashUtil.log("Trocando: " + gpsDataObj.toString() + " => " + loc);
                gpsDataObj = loc;
                if (Util.ehVazio(gpsDataObj.getFluxo()) || !gpsDataObj.getFluxo().contains("K") || gpsDataObj.getFluxo().length() < 2)
                    gpsDataObj.addFluxo("K");
            }
        }

        if (usandoWebsocket)
            gpsDataObj.addFluxo("U");

        if (geoLocOK) {
            // Stamped at send time, so the running guard measures from this moment.
            lastRunningFalse = SystemClock.elapsedRealtime();
            final UltimaPosicaoSetupObj objSetup = UltimaPosicaoSetupObj.carregar(context);
            TaxiPosicaoObj posicaoObj = new TaxiPosicaoObj();
            posicaoObj.setWebsocket(false);
            posicaoObj.setTaxista_id(taxiSetupObj.getTaxistaID());
            // nextToken is used at most once and is cleared as soon as it is used. Later sends
            // fall back to the stored FCM token.
            if (!Util.ehVazio(nextToken)) {
                posicaoObj.setUser_id(nextToken);
                nextToken = null;
            } else
                posicaoObj.setUser_id(confObj.getToken());
            posicaoObj.setLatitude(gpsDataObj.getLatitude());
            posicaoObj.setLongitude(gpsDataObj.getLongitude());
            posicaoObj.setAcuracia(gpsDataObj.getAcuracia());

            if (gpsDataObj.hasVelocidade())
                posicaoObj.setVelocidade(gpsDataObj.getVelocidade());

            posicaoObj.setTempoDecorrido(gpsDataObj.getQuando());

            String fluxo = gpsDataObj.getFluxo();
            // Only the last 100 characters of the flow string are sent. A 130-character flow
            // becomes substring(30, 130).
            posicaoObj.setFluxo(fluxo.length() > 100 ? fluxo.substring(fluxo.length() - 100, fluxo.length()) : fluxo);

            // Request data is attached only when the request has a known status. An accepted
            // request sends km and sec, and unless it is a "macaneta" request it also sends the
            // distance covered divided by 1000, so 2500 becomes 2.5. Any other status sends "0"
            // for km and sec.
            if (solObj.getSolicitacao() != null && solObj.getSolicitacao().getStatusSolicitacao() != null) {
                posicaoObj.setSolicitacaoId(solObj.getSolicitacaoID());

                String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
                if (StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
                    posicaoObj.setKm(solObj.getKm());
                    posicaoObj.setSec(solObj.getSec());
                    TrajetoManager trajetoManager = TrajetoManager.getInstance(context);
                    if (trajetoManager.getTrajetoAceito() != null && !solObj.isSolicitacaoMacaneta())
                        posicaoObj.setDistanciaKm(trajetoManager.getTrajetoAceito().getDistanciaPercorrida() / 1000.0);
                }
                else {
                    posicaoObj.setKm("0");
                    posicaoObj.setSec("0");
                }
            }

            // The service and its callback are built once and then reused on every later run.
            if (service == null) {
                service = new TaxiPosicaoService(context, new ICallback() {
                    @Override
                    public void callback(final String msgErro, final Serializable resposta) {
                        boolean enviouPosicaoComErro = false;
                        // Cleared on every reply, whether it succeeded or not.
                        running = false;

                        if (resposta != null) {
                            TaxiPosicaoObj objPosicao = (TaxiPosicaoObj) resposta;

                            if (objPosicao.isSuccess()) {
                                esconderAvisoErro();
                                Util.dlog("GEOLOC ENVIADOS");
                                objSetup.setUltima_tentativa_ok(Util.getCurrentDate());
                                if (objPosicao.getResponse() != null) {
                                    MessageController mc = MessageController.getInstance(context);
                                    objSetup.setPontoApoio(Util.getSafeString(objPosicao.getResponse().getPa()));
                                    objSetup.setPosicaoFilaPA(Util.getSafeString(objPosicao.getResponse().getPf()));
                                    objSetup.setTextoPunicao(Util.getSafeString(objPosicao.getResponse().getAvt()));
                                    objSetup.setPreferenciaPA(objPosicao.getResponse().getPreferencia());
                                    objSetup.setTravadoPA(objPosicao.getResponse().getPreferencia());

                                    String areaSoapID = objPosicao.getResponse().getArea_id();
                                    String areaIDSalvo = objSetup.getAreaId();

                                    // A new non-null area id is saved and triggers a vertices
                                    // fetch. A null area clears both the stored area and its id.
                                    if (areaSoapID != null && !areaSoapID.equals(areaIDSalvo)) {
                                        objSetup.setAreaId(areaSoapID);
                                        chamarTaxiVerticeService(objPosicao);
                                    }

                                    if (areaSoapID == null) {
                                        objSetup.setAreaAtual(null);
                                        objSetup.setAreaId(null);
                                    }
                                    taxiSetupObj.setTaxistaNaAreaBloqueio(context, areaSoapID);

                                    // tc and tn are stored as sent by the server.
                                    // getTimeWaitingNextPolling reads them as seconds.
                                    Integer temCorrida = Util.getSafeInteger(objPosicao.getResponse().getTc());
                                    Integer semCorrida = Util.getSafeInteger(objPosicao.getResponse().getTn());
                                    objSetup.setIntervaloPollingPosicaoTaxiComCorrida(temCorrida);
                                    objSetup.setIntervaloPollingPosicaoTaxiSemCorrida(semCorrida);

                                    if (objPosicao.getResponse().getAviso_credito() != null)
                                        taxiSetupObj.setAviso_credito(objPosicao.getResponse().getAviso_credito());

                                    mc.notificationFromPollingArrived(objPosicao);
                                }
                                else
                                    objSetup.clear();


                                objSetup.salvarMensageriaPALogs(context);
                            }
                            else {
                                enviouPosicaoComErro = true;
                            }

                            // The persistent callback hears only about non-null replies. A null
                            // reply reaches only the one-shot callback.
                            if (callback != null) {
                                callback.callback(msgErro, resposta);
                            }
                        }
                        else {
                            // A null reply is logged with the current elapsedRealtime value so
                            // that the log entry and the crash report can be matched up.
                            enviouPosicaoComErro = true;
                            long startSleep = SystemClock.elapsedRealtime();
                            if (!Util.ehVazio(msgErro)) {
                                CrashUtil.log(msgErro);
                                RegistrarErroService.registrar(context, "Posicao", "Erro ao enviar a posição (" + startSleep + "): " + msgErro);
                            }
                            else {
                                RegistrarErroService.registrar(context, "Posicao", "Erro ao enviar a posição (" + startSleep + ")");
                            }

                            CrashUtil.setLong("Exception", startSleep);
                            CrashUtil.logException(new Exception("Erro ao enviar a posição."));
                        }

                        // Failed or null replies raise the shared error flag. A successful reply
                        // lowers it.
                        if (enviouPosicaoComErro)
                            exibirAvisoErro();
                        // The one-shot callback from executeWithCallback fires once and is then
                        // dropped.
                        if (singleCallCallback != null) {
                            singleCallCallback.callback(msgErro, resposta);
                            singleCallCallback = null;
                        }
                    }
                });
            }

            // Sending is silent and makes no retries, because the next polling run sends again
            // anyway.
            service.setShowProgress(false);
            service.setShowErrorMessage(false);
            service.setNoRetries();
            // The attempt time is saved before sending, so it is recorded even if the send fails.
            objSetup.setUltima_tentativa(Util.getCurrentDate());
            objSetup.salvarMensageriaPALogs(context);
            // If the request cannot be dispatched, the failure is logged and running is cleared
            // here.
            if (!service.enviar(posicaoObj)) {
                CrashUtil.log(this.getClass().getSimpleName() + ": Erro ao tentar enviar a posição: " + service.getMensagemFalha());
                RegistrarErroService.registrar(context, "Posicao", "Erro ao tentar enviar a posição: " + service.getMensagemFalha());
                running = false;
            }
        } else {
            RegistrarErroService.registrar(context, "Posicao", "Lat/Lng inválida");
            running = false;
        }
    }

    /**
     * Fetches the polygon vertices of the area_id in the given reply. If the reply fails, comes
     * back empty, or the position reply has no "pa" value, the stored area and area id are
     * cleared. Otherwise a sound plays, the vertices are stored, and pending rides are checked.
     */
    public void chamarTaxiVerticeService(final TaxiPosicaoObj objPosicao) {
        posicaoVertice = objPosicao;
        if (serviceVertice == null) {
            final MessageController mc = MessageController.getInstance(context);
            final UltimaPosicaoSetupObj objSetup = UltimaPosicaoSetupObj.carregar(context);

            serviceVertice = new TaxiVerticeService(context, new ICallback() {
                @Override
                public void callback(final String msgErro, final Serializable resposta) {
                    final TaxiPosicaoObj posicaoAtual = posicaoVertice;
                    if (resposta != null) {
                        TaxiVerticeObj objVertice = (TaxiVerticeObj) resposta;
                        if (objVertice.isSuccess()) {
                            if (posicaoAtual.getResponse().getPa() != null) {
                                if (objVertice.getResponse().getVertices() != null
                                        && objVertice.getResponse().getVertices().length > 0) {

                                    SoundManager.play(context, "MUDA_AREA");

                                    objSetup.setAreaAtual(objVertice.getResponse().getVertices());
                                    chamarCorridasPendentesService(posicaoAtual, mc);

                                }
                                else {
                                    objSetup.setAreaAtual(null);
                                    objSetup.setAreaId(null);
                                }
                            } else {
                                objSetup.setAreaAtual(null);
                                objSetup.setAreaId(null);
                            }
                        } else {
                            objSetup.setAreaAtual(null);
                            objSetup.setAreaId(null);
                        }
                    }
                    else {
                        objSetup.setAreaAtual(null);
                        objSetup.setAreaId(null);
                    }

                    // Whichever callback fires first, this one or the position callback, consumes
                    // the one-shot callback.
                    if (singleCallCallback != null) {
                        singleCallCallback.callback(msgErro, resposta);
                        singleCallCallback = null;
                    }
                }
            });
        }

        TaxiVerticeObj objVertice = new TaxiVerticeObj();
        objVertice.setTaxista_id(taxiSetupObj.getTaxistaID());
        objVertice.setArea_id(objPosicao.getResponse().getArea_id());
        objVertice.setUser_id(confObj.getToken());

        if (!serviceVertice.enviar(objVertice)) {
            RegistrarErroService.registrar(context, "Vertice", "Erro ao tentar obter os vértices da área: " + serviceVertice.getMensagemFalha());
        }
    }

    /**
     * A new service is created on every call. For each pending ride whose area name equals the
     * position reply's "pa" value, a sound plays and the reply is passed to MessageController,
     * once per matching item.
     */
    private void chamarCorridasPendentesService(final TaxiPosicaoObj objPosicao, final MessageController mc){
        CorridasPendentesService service = new CorridasPendentesService(context, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                if (resposta != null){
                    CorridasPendentesObj obj = (CorridasPendentesObj) resposta;
                    if (obj.isSuccess()){
                        if ((obj.getResponse().getPendentes() != null
                                && obj.getResponse().getPendentes().length > 0)){

                            for (CorridasPendentesObj.CorridaPendenteJson item : obj.getResponse().getPendentes()){
                                if (objPosicao.getResponse().getPa().equals(item.getArea_nome())){
                                    SoundManager.play(context, "SOLICITACAO_PENDENTE");
                                    mc.notificationFromPollingArrived(resposta);
                                }
                            }

                        }
                    }
                }
            }
        });

        CorridasPendentesObj obj = new CorridasPendentesObj();
        // Token and driver id are reloaded from storage here rather than taken from the executor's
        // cached objects.
        obj.setUser_id(FcmConfigObj.carregar(context).getToken());
        obj.setTaxista_id(TaxiSetupObj.carregar(context).getTaxistaID());

        service.enviar(obj);
    }

    /**
     * Returns the wait in milliseconds, chosen by whether an order is accepted. A stored interval
     * of 15 gives 15000 ms, while a null, zero or negative value falls back to the 20 s or 30 s
     * default.
     */
    @Override
    public int getTimeWaitingNextPolling() {
        UltimaPosicaoSetupObj pollingObj = UltimaPosicaoSetupObj.carregar(context);
        if (solObj.isOrderAccepted()) {
            // Pode vir no polling o valor tc, de quando está com corrida
            if (pollingObj != null
                    && pollingObj.getIntervaloPollingPosicaoTaxiComCorrida() != null) {

                Integer tt = pollingObj.getIntervaloPollingPosicaoTaxiComCorrida();
                if (tt > 0)
                    return tt * 1000;
            }

            return TIME_WAITING_UNTIL_NEXT_POLLING_ORDER_ACCEPTED;
        }

        // Pode vir no polling o valor tn, de quando não está em corrida
        if (pollingObj != null
                && pollingObj.getIntervaloPollingPosicaoTaxiSemCorrida() != null) {

            Integer tt = pollingObj.getIntervaloPollingPosicaoTaxiSemCorrida();
            if (tt > 0)
                return tt * 1000;
        }

        return TIME_WAITING_UNTIL_NEXT_POLLING_NO_ORDER;
    }
}
