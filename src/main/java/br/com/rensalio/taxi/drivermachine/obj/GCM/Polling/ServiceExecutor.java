/*
 * Abstract base for polling tasks: it holds the application context and shared setup objects,
 * records when a task last ran, and decides when the task is due again. execute() loads any setup
 * object still null and stamps lastHit. It sets okToExecute false when GPS is off while the driver
 * is free with no request, and in that case it opens the main activity if the app is in the
 * background and GPS status reads off. isTimeToRun compares elapsed time with the subclass's
 * getTimeWaitingNextPolling, and error state is kept in the shared ServiceStatusObj.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import br.com.rensalio.taxi.drivermachine.ControllerActivity;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.DadosPendentesOSSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ServiceStatusObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

/**
 * Classe para disparar os services de POLLING
 */

public abstract class ServiceExecutor {

    /**
     * 2 × 60 × 1000 = 120000 ms.
     */
    protected static final long DOIS_MINUTOS = 1000L * 60 * 2;
    /**
     * One-shot flag that isHitted reads and clears.
     */
    protected boolean hitted = false;
    /**
     * elapsedRealtime of the last execute, or 0 before the first run, so the first isTimeToRun is
     * true once uptime exceeds the wait.
     */
    protected long lastHit = 0;
    public abstract int getTimeWaitingNextPolling();
    protected Context context;
    protected FcmConfigObj confObj;
    protected SolicitacaoSetupObj solObj;
    protected TaxiSetupObj taxiSetupObj;
    private boolean okToExecute;
    private ServiceStatusObj serviceStatusObj;
    protected ConfiguracaoTaxistaSetupObj configTaxistaSetupObj;
    protected DadosPendentesOSSetupObj dadosPendentesSetupObj;

    /**
     * callback persists across runs, while singleCallCallback is meant for a single execute and is
     * nulled after use.
     */
    protected ICallback callback, singleCallCallback;

    public ServiceExecutor(Context context) {
        // Keeps the application context, so the executor does not hold on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
        serviceStatusObj = ServiceStatusObj.getInstance(this.context);
        inicializarObjetos();
    }

    public void executeWithCallback(ICallback callback) {
        singleCallCallback = callback;
        execute();
    }

    /**
     * Only null fields are loaded, so objects already loaded are reused rather than read again.
     */
    private void inicializarObjetos() {
        if (confObj == null)
            confObj = FcmConfigObj.carregar(context);

        if (solObj == null)
            solObj = SolicitacaoSetupObj.carregar(context);

        if (taxiSetupObj == null)
            taxiSetupObj = TaxiSetupObj.carregar(context);

        if (configTaxistaSetupObj == null)
            configTaxistaSetupObj = ConfiguracaoTaxistaSetupObj.carregar(context);

        if (dadosPendentesSetupObj == null)
            dadosPendentesSetupObj = DadosPendentesOSSetupObj.carregar(context);
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public void execute() {
        inicializarObjetos();
        lastHit = SystemClock.elapsedRealtime();

        if (confObj == null)
            confObj = FcmConfigObj.carregar(context);

        if (solObj == null)
            solObj = SolicitacaoSetupObj.carregar(context);

        if (taxiSetupObj == null)
            taxiSetupObj = TaxiSetupObj.carregar(context);

        if (configTaxistaSetupObj == null)
            configTaxistaSetupObj = ConfiguracaoTaxistaSetupObj.carregar(context);

        LocationGooglePlayRetriever ret = LocationGooglePlayRetriever.getInstance(context);

        // Blocks execution only when all three hold: GPS disabled, driver status LIVRE, and no
        // active request id.
        if (!ret.isGPSEnabled(context) && StatusTaxiEnum.LIVRE.equals(taxiSetupObj.getStatus()) && Util.ehVazio(solObj.getSolicitacaoID())) {
            boolean foreground = ManagerUtil.isApplicationInForeground(context);
            if (!foreground && ret.getGpsStatus() == LocationGooglePlayRetriever.GPS_STATUS_DESLIGADO) {
                ControllerActivity.resetShowMessage();
                CrashUtil.log("Abrindo a MainTaxistaActivity pela classe ServiceExecutor::execute() com contexto: " + context.getClass().getSimpleName());
                Intent intent = new Intent(context, MainTaxistaActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK is required to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            okToExecute = false;
        } else {
            okToExecute = true;
        }
    }

    protected boolean isOkToExecute() {
        return okToExecute;
    }

    public boolean isTimeToRun() {
        // If the clock reads below lastHit, the task runs right away. Otherwise, with lastHit
        // 100000 and a 30000 ms wait, it becomes due after 130000.
        if (SystemClock.elapsedRealtime() < lastHit) {
            return true;
        }

        return (SystemClock.elapsedRealtime() > (lastHit + getTimeWaitingNextPolling()));
    }

    /**
     * Returns the flag and resets it, so a second call returns false until setHitted is called
     * again.
     */
    public boolean isHitted() {
        boolean hit = hitted;
        hitted = false;

        return hit;
    }

    public void setHitted() {
        this.hitted = true;
    }

    /**
     * Sets the shared error state that other code can read.
     */
    protected void exibirAvisoErro() {
        serviceStatusObj.setHasError(true);
    }

    protected void esconderAvisoErro() {
        serviceStatusObj.setHasError(false);
    }
}
