/*
 * Base activity shared by the driver app's screens: it loads the driver and configuration setup
 * before the framework creates the screen, then lets subclasses build their layout through the
 * setContentView and inicializarView hooks. Each resume counts the activity as active, registers
 * local broadcast receivers and the power-save listener, and either exits when the driver is
 * logged out or refreshes the no-GPS and power-save headers. After 300 ms it decides whether the
 * in-app panic alert widget should show. Each pause reverses that work and may show a floating
 * icon over other apps. Instances share one static active-activity counter, which isBackground
 * reads, and a forced-logout broadcast leads through realizarLogoutForcado to logoutTaxista.
 */
package br.com.rensalio.taxi.drivermachine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.rensalio.taxi.drivermachine.obj.GCM.IConnectivityFailureReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.FloatingWidgetActionEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.LogoutTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConnectivityObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ServiceStatusObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.LogoutTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.PowerManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;
import br.com.rensalio.taxi.drivermachine.widget.FloatingWidgetService;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;

/**
 * Subclasses customise behaviour through the empty or default hooks setContentView,
 * inicializarView, validarGps, validarPowerSave, atualizarTaxistasAtivos, canShowAlerts and
 * usarReskin.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver, IConnectivityFailureReceiver {

    protected FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Recomputed on every call to requerTaxistaLogado as the negation of the stored login state.
     */
    protected boolean loggedOut = false;
    /**
     * Cleared in onResume and set in onPause; it is also set before finishing a logged-out screen,
     * so delayed work that checks it, such as the overlay prompt and
     * carregarTelaSolicitarPermissao, does nothing.
     */
    protected boolean isPaused = false;
    protected MessageController mc;
    /**
     * Created in onCreate on the creating thread; onStart only builds a main-looper handler if it
     * is still null.
     */
    protected Handler handler = null;

    protected TaxiSetupObj taxiObj;
    /**
     * Loaded with the activity context and read for the panic-button choice; configTaxistaObj
     * below is loaded from the application context and drives the automatic-disconnect rules in
     * logoutTaxista.
     */
    private ConfiguracaoTaxistaSetupObj configObj;
    protected ConfiguracaoTaxistaSetupObj configTaxistaObj;

    protected ConnectivityObj connObj;
    private ServiceStatusObj serviceStatusObj;

    /**
     * Subclasses can set this to false so requerTaxistaLogado never forces an exit, even when the
     * driver is logged out.
     */
    protected boolean doLogout = true;

    private View layNoNet;
    private View layEmptyViewHeaderNoNet;
    private View layFalhaConexao;
    private View layNoGps;
    private View layPowerSave;

    private View layAreaBloqueio;

    private NetworkStateReceiver networkStateReceiver;

    /**
     * Class of the most recently resumed base activity, shared by all instances and compared in
     * onResume.
     */
    private static Class lastActivityClass;

    /**
     * Resuming A after B gives true, while resuming A again right after A gives false.
     */
    protected static boolean resumedfromOtherActivity = false;
    /**
     * Reset to false on every resume; nothing here sets it to true.
     */
    protected static boolean isControllerActivity = false;

    /**
     * Shared by all instances, incremented in onResume and decremented in onPause. When A hands
     * over to B, A's pause drops the count to 0 before B's resume raises it back to 1, which is
     * why the floating-widget checks run after a 300 ms delay.
     */
    private static int activitiesAtivas = 0;

    protected static boolean solicitandoPermissaoLocalizacao = false;

    /**
     * Widget IDs passed to FloatingWidgetService and used with getInstanceFromId, so the
     * outside-app icon and the in-app alert can be found and stopped on their own.
     */
    public static int FLOATING_ICON_WIDGET_ID = 10;
    public static int FLOATING_ALERT_WIDGET_ID = 11;

    /**
     * Backs the overridden isDestroyed and is set only at the start of onDestroy.
     */
    private boolean isDestroyed = false;
    /**
     * When false, both the floating icon and the floating alert are suppressed.
     */
    protected boolean exibirFloatingIcon = true;
    /**
     * Stops a second overlay-permission prompt from being scheduled; only callbackRetry clears it.
     */
    private boolean requestingOverlayPermission;

    /**
     * Built lazily once per instance and posted again on every resume.
     */
    protected Runnable floatingWidgetRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler and setup objects are created before super.onCreate, so they are already set
        // during the rest of creation, including the setContentView hook.
        handler = new Handler();
        taxiObj = TaxiSetupObj.carregar(this);
        configObj = ConfiguracaoTaxistaSetupObj.carregar(this);

        super.onCreate(savedInstanceState);

        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getApplicationContext());

        mc = MessageController.getInstance(this);
        mFirebaseAnalytics = ((CustomApplication) getApplication()).getDefaultFirebaseAnalyticsInstance();

        // Layout hook for subclasses; it runs after mc and analytics are ready and does nothing in
        // the base class.
        setContentView();

        // This receiver stays registered for the whole lifetime of the activity and is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver, filter);
    }

    protected void onStart() {
        // Views are initialised before super.onStart, after onCreate has set the layout.
        inicializarView();
        super.onStart();

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        activitiesAtivas++;
        isControllerActivity = false;
        CustomApplication.activityResumed();

        // The crash tag takes the app key from index 2 up to the first hyphen, or to the end if
        // there is none. For example, "ABcd-x" yields "cd", so the key needs at least two
        // characters before any hyphen.
        String key = Util.getAppKey(this);
        int ix = key.indexOf("-");
        CrashUtil.setString("Screen", key.substring(2, ix < 0 ? key.length() : ix) + " - " + this.getClass().getSimpleName());

        isPaused = false;

        resumedfromOtherActivity = lastActivityClass != null && lastActivityClass != this.getClass();
        lastActivityClass = this.getClass();

        // The filters are static and built once for all instances.
        if (forceLogoutFilter == null)
            forceLogoutFilter = new IntentFilter("br.com.rensalio.taxi.drivermachine.FORCE_LOGOUT_BROADCAST_ACTION");
        if (taxistasAtivosFilter == null)
            taxistasAtivosFilter = new IntentFilter("br.com.rensalio.taxi.drivermachine.TAXISTAS_ATIVOS_BROADCAST_ACTION");
        if (providersChangedFilter == null)
            providersChangedFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        if (taxistaAreaBloqueio == null)
            taxistaAreaBloqueio = new IntentFilter("INTENT_TAXISTA_AREA_BLOQUEIO");

        // These three receivers are registered on every resume and unregistered in onPause, so
        // registrations stay balanced.
        LocalBroadcastManager.getInstance(this).registerReceiver(mForcedLogoutReceiver, forceLogoutFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mGPSReceiver, providersChangedFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mAreaBloqueioReceiver, taxistaAreaBloqueio);

        // On a power-save change, turning saving on while the app is not in the foreground
        // relaunches MainTaxistaActivity as a new task. Turning it off clears the popup-shown flag
        // so the popup can show again. Both cases then refresh the header and call the
        // validarPowerSave hook.
        PowerManagerUtil.startPowerSaveModeChangeReceiver(this, (action, obj) -> {
            PreferencesObj prefs = PreferencesObj.getInstance(this);
            if (action != null) {
                Util.dlog("Mexeu na economia:" + action);
                if (PowerManagerUtil.isPowerSaveMode(this)) {
                    Util.dlog("Ativou a economia de bateria");
                    boolean emFg = ManagerUtil.isApplicationInForeground(this);
                    if (!emFg) {
                        CrashUtil.log("Abrindo a MainTaxistaActivity pela classe BaseFragmentActivity::onResume()");
                        Intent i = new Intent(this, MainTaxistaActivity.class);
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                } else {
                    prefs.setPowerSaveModePopupWasShowedPref(false);
                    Util.dlog("Desativou a economia de bateria");
                }

                refreshHeaderPowerSaveActive();
                validarPowerSave();
            }
        });

        // A logged-out driver makes the screen mark itself paused, exit through MessageController
        // and finish; otherwise connectivity and service-status listeners, the sound pack, the
        // mock-location check and the headers are set up.
        if (requerTaxistaLogado()) {
            isPaused = true;
            mc.sairApp(false);
            finish();
        } else {
            connObj = ConnectivityObj.getInstance(this, true);
            serviceStatusObj = ServiceStatusObj.getInstance(this, true);
            SoundManager.configurarPacoteSomEscolhido(this, true);

            // The return value is ignored here; the check acts only through the warning dialog it
            // may show.
            verificarFakeGPS();
            refreshHeaderNoGPS();

            refreshHeaderPowerSaveActive();
            validarPowerSave();
        }

        if (floatingWidgetRunnable == null)
            floatingWidgetRunnable = () -> {

                removerFloatingIcon();
                if (isBackground()) return;

                if (verificarExibicaoFloatingWidget())
                    exibirFloatingAlertNoApp();
                else
                    removerFloatingAlert();

            };

        handler.postDelayed(floatingWidgetRunnable, 300);
    }

    /**
     * Shows the panic alert only when the preference is on, widgets are allowed and the driver is
     * logged in. The service is started only when no widget with this ID exists, so repeated
     * resumes do not stack alerts. A tap shows a toast and a long press triggers panic.
     */
    protected void exibirFloatingAlertNoApp() {
        if (PreferencesObj.getInstance(this).isExibirFloatingAlert() && exibirFloatingIcon && taxiObj.getLogado()) {
            FloatingWidgetService.FloatingWidget wService = FloatingWidgetService.getInstanceFromId(FLOATING_ALERT_WIDGET_ID);
            if (wService == null) {
                Intent iWidget = new Intent(this, FloatingWidgetService.class);
                iWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ID, FLOATING_ALERT_WIDGET_ID);
                iWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_FOREGROUND, R.drawable.warning_icon);
                iWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ON_CLICK_ACTION, FloatingWidgetActionEnum.TOAST_PANICO.getData());
                iWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION, FloatingWidgetActionEnum.PANICO.getData());
                iWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION, false);
                startService(iWidget);
            }
        } else
            removerFloatingAlert();
    }

    /**
     * Requires overlay permission from Android M on, but not below it. After 300 ms it re-checks
     * the background state so a screen that has just resumed prevents the icon.
     */
    protected void exibirFloatingIconForaDoApp() {
        PreferencesObj prefs = PreferencesObj.getInstance(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ManagerUtil.hasSystemOverlayPermission(this)) {
            // abrir o widget flutuante
            handler.postDelayed(() -> {

                if (isBackground())
                    removerFloatingAlert();
                Activity currentActivity = ((CustomApplication) getApplication()).getActiveActivity();

                // The icon appears only when the preference is on, no base activity is resumed,
                // and the application reports no active activity.
                if (prefs.isExibirFloatingWidget() && isBackground() && currentActivity == null) {
                    Intent iWidget = new Intent(this, FloatingWidgetService.class);
                    iWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ID, FLOATING_ICON_WIDGET_ID);

                    iWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ON_CLICK_ACTION, FloatingWidgetActionEnum.BRING_APP_TO_FOREGROUND.getData());
                    // Long-press panic is attached only when the alert preference is enabled.
                    if (prefs.isExibirFloatingAlert())
                        iWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION, FloatingWidgetActionEnum.PANICO.getData());

                    // Failures to start the service are logged and swallowed so this delayed task
                    // does not crash the app.
                    try {
                        startService(iWidget);
                    } catch (Exception e) {
                        CrashUtil.logException(e);
                    }
                }

            }, 300);
        }
    }

    /**
     * Returns false when widgets are suppressed or both preferences are off, when GPS is off while
     * the status is LIVRE, or when overlay permission is missing; only otherwise does it return
     * true. A missing permission also schedules one permission prompt.
     */
    protected boolean verificarExibicaoFloatingWidget() {
        PreferencesObj prefs = PreferencesObj.getInstance(this);

        if (!exibirFloatingIcon || (!prefs.isExibirFloatingAlert() && !prefs.isExibirFloatingWidget()))
            return false;

        boolean gpsHabilitado = LocationGooglePlayRetriever.getInstance(this).isGPSEnabled(this);
        if (!gpsHabilitado && taxiObj.getStatus().equals(StatusTaxiEnum.LIVRE))
            return false;

        if (!ManagerUtil.hasSystemOverlayPermission(this)) {
            if (!canShowAlerts())
                return false;

            if (!requestingOverlayPermission) {
                requestingOverlayPermission = true;
                // If permission is refused, this shows the panic or floating-button error
                // depending on configObj, turns the widget preference off and allows a future
                // prompt.
                ICallback callbackRetry = (msgErro, resposta) -> {
                    if (configObj.getExibe_botao_panico())
                        Util.showMessageAviso(this, R.string.erro_btn_panico);
                    else
                        Util.showMessageAviso(this, R.string.erro_btn_flutuante);
                    prefs.setFloatingWidgetPrefs(false);
                    requestingOverlayPermission = false;
                };
                handler.postDelayed(() -> {
                    // These conditions are checked again when the task runs 2 s later, so a screen
                    // paused in the meantime shows no prompt.
                    if (canShowAlerts() && !isPaused) // se possivel mostrar messagebox, solicita permissão
                        if (configObj.getExibe_botao_panico())
                            ManagerUtil.checkSystemOverlayPermission(this, Util.getDynamicString(this, R.string.habilitar_btn_panico), callbackRetry);
                        else
                            ManagerUtil.checkSystemOverlayPermission(this, Util.getDynamicString(this, R.string.habilitar_btn_flutuante), callbackRetry);
                }, 2000);
            }
            return false;
        }

        return true;
    }

    protected void removerFloatingAlert() {
        FloatingWidgetService.FloatingWidget wService = FloatingWidgetService.getInstanceFromId(FLOATING_ALERT_WIDGET_ID);
        if (wService != null)
            wService.doStop();
    }

    protected void removerFloatingIcon() {
        FloatingWidgetService.FloatingWidget wService = FloatingWidgetService.getInstanceFromId(FLOATING_ICON_WIDGET_ID);
        if (wService != null)
            wService.doStop();
    }

    /**
     * Returns true by default; subclasses override it to block overlay-permission prompts.
     */
    protected boolean canShowAlerts() {
        return true;
    }

    /**
     * True only when the driver is logged out and doLogout is set; it also updates loggedOut as a
     * side effect.
     */
    public boolean requerTaxistaLogado() {
        // verifica se o taxista ainda esta logado
        loggedOut = !taxiObj.getLogado();
        return loggedOut && doLogout;
    }

    protected void setContentView() {

    }

    protected void inicializarView() {

    }

    /**
     * Takes the "message" extra and performs a forced logout that is not due to inactivity, so the
     * message is shown before logging out.
     */
    private BroadcastReceiver mForcedLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String msg = intent.getStringExtra("message");

                Util.dlog("Local Broadcast recebido para forçar logout");
                realizarLogoutForcado(msg, false);
            }
        }
    };

    private static IntentFilter forceLogoutFilter;
    private static IntentFilter taxistasAtivosFilter;
    private static IntentFilter providersChangedFilter;
    private static IntentFilter taxistaAreaBloqueio;

    /**
     * Work is posted to the handler to refresh the no-GPS header and then call the validarGps
     * hook.
     */
    private BroadcastReceiver mGPSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (action != null) {

                    if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                        handler.post(() -> {
                            refreshHeaderNoGPS();
                            validarGps();
                        });
                    }
                }
            }
        }
    };

    /**
     * Refreshes the blocked-area header from the stored driver state.
     */
    private BroadcastReceiver mAreaBloqueioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (action != null) {

                    if (action.equals("INTENT_TAXISTA_AREA_BLOQUEIO")) {
                        refreshHeaderAreaBloqueio();
                    }
                }
            }
        }
    };

    /**
     * The driver is logged out locally, services stop and notifications are cancelled before
     * anything is shown. A non-inactivity logout waits for the abort dialog's confirmation before
     * calling logoutTaxista(false); an inactivity logout calls logoutTaxista(true) at once.
     */
    protected void realizarLogoutForcado(String msg, boolean ehPorInatividade) {
        taxiObj.doLogout(this);
        mc.pararServicos();

        ManagerUtil.cancelAllNotification(this);

        if (!ehPorInatividade)
            Util.showAbortMessage(this, msg, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            logoutTaxista(false);
                        }
                    });
                }
            });
        else
            logoutTaxista(true);

    }

    protected void validarGps() {
    }

    protected void validarPowerSave() {
    }

    protected void atualizarTaxistasAtivos() {
    }

    /**
     * Finishes this screen and opens MainTaxistaActivity with CLEAR_TOP. The extra is true only
     * when the caller is not already MainTaxistaActivity, and the static recontextualizacao flag
     * is set before starting it.
     */
    protected void recontextualizarApp() {
        handler.post(() -> {
            finish();
            boolean jaEhMainTaxista = this instanceof MainTaxistaActivity;
            CrashUtil.log("Abrindo a MainTaxistaActivity pela classe BaseFragmentActivity::recontextualizarApp()");
            Intent i = new Intent(this, MainTaxistaActivity.class);
            i.putExtra("br.com.rensalio.drivermachine.MainTaxistaActivity", !jaEhMainTaxista);
            MainTaxistaActivity.recontextualizacao = true;
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        });
    }

    /**
     * Stops looping sounds, sends a logout request built from the FCM token and the driver's login
     * and ID, logs out locally, then after 2 s exits the app through MessageController with the
     * inactivity flag.
     */
    protected void logoutTaxista(boolean logoutPorInatividade) {
        SoundManager.eliminarLoopSom();

        LogoutTaxistaService logoutService = new LogoutTaxistaService(this, null);

        FcmConfigObj fcmCfg = FcmConfigObj.carregar(this);

        LogoutTaxistaObj logout = new LogoutTaxistaObj();
        logout.setUser_id(fcmCfg.getToken());
        logout.setLogin(taxiObj.getLogin());
        logout.setId(taxiObj.getTaxistaID());

        // Ignored requests are sent and cleared only on an inactivity logout with automatic
        // disconnect enabled and the count at or above the threshold. With a threshold of 3, a
        // count of 3 is sent and 2 is not.
        if (logoutPorInatividade && configTaxistaObj.isUsarDesconectarTaxistasAutomaticamente() && taxiObj.getQuantidadeSolicitacoesIgnoradas() >= configTaxistaObj.getQuantidadeAceitesDesconectarAutomaticamente()) {
            logout.setSolicitacoesIgnoradas(taxiObj.getSolicitacoesIgnoradas());
            taxiObj.limparSolicitacoesIgnoradas();
        }

        taxiObj.setDesafioAtivoId(null);

        logoutService.enviar(logout);

        taxiObj.doLogout(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageController.getInstance(BaseFragmentActivity.this).sairApp(logoutPorInatividade);
                BaseFragmentActivity.this.overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
            }
        }, 2000);
    }

    @Override
    public void networkStatusChangeCallback(Boolean connected) {
        try {
            // Views are looked up again on each call, and a screen without the header returns
            // quietly. The optional spacer view is toggled along with the header, and any
            // exception is swallowed.
            layNoNet = findViewById(R.id.incHeaderNoNet);
            layEmptyViewHeaderNoNet = findViewById(R.id.layEmptyViewHeaderNoNet);
            if (layNoNet == null)
                return;

            if (connected) {
                if (layEmptyViewHeaderNoNet != null)
                    layEmptyViewHeaderNoNet.setVisibility(View.GONE);
                layNoNet.setVisibility(View.GONE);
            } else {
                if (layEmptyViewHeaderNoNet != null)
                    layEmptyViewHeaderNoNet.setVisibility(View.VISIBLE);
                layNoNet.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void connectivityFailureCallback(boolean failure) {
        // Shows the connection-failure banner while failure is true and hides it otherwise;
        // screens without it are skipped.
        layFalhaConexao = findViewById(R.id.incFalhaConexao);
        if (layFalhaConexao == null)
            return;

        layFalhaConexao.setVisibility((failure ? View.VISIBLE : View.GONE));
    }

    /**
     * Asks the retriever asynchronously: the enabled callback hides the header, and the disabled
     * callback shows it. The text is chosen by GPS status, and only the no-permission case gets a
     * click that opens the permission screen. The listener is cleared first so an old click does
     * not linger, and other statuses keep the current text.
     */
    private void refreshHeaderNoGPS() {
        layNoGps = findViewById(R.id.incHeaderNoGPS);
        if (layNoGps == null)
            return;
        LocationGooglePlayRetriever lp = LocationGooglePlayRetriever.getInstance(this);

        lp.isGPSEnabledAsync(this, (msgErro, resposta) -> handler.post(() -> layNoGps.setVisibility(View.GONE)), (msgErro, resposta) -> handler.post(() -> {
            layNoGps.setVisibility(View.VISIBLE);
            TextView txt = layNoGps.findViewById(R.id.txtNoNet);

            txt.setOnClickListener(null);

            if (lp.getGpsStatus() == LocationGooglePlayRetriever.GPS_STATUS_DESLIGADO)
                txt.setText(R.string.gpsNotAvailable);
            else if (lp.getGpsStatus() == LocationGooglePlayRetriever.GPS_STATUS_SEM_PERMISSAO) {
                txt.setText(R.string.gpsNoPermission);
                txt.setOnClickListener(v1 -> {
                    carregarTelaSolicitarPermissao();
                });
            }
        }));
    }

    private void refreshHeaderAreaBloqueio() {
        layAreaBloqueio = findViewById(R.id.incHeaderAreaBloqueio);
        if (layAreaBloqueio == null)
            return;

        // Visibility follows only the stored blocked-area flag.
        if (taxiObj.getTaxistaNaAreaBloqueio()) {
            layAreaBloqueio.setVisibility(View.VISIBLE);
        } else {
            layAreaBloqueio.setVisibility(View.GONE);
        }

    }

    private void refreshHeaderPowerSaveActive() {
        layPowerSave = findViewById(R.id.incHeaderPowerSave);
        if (layPowerSave == null)
            return;

        // While power saving is active, the popup preference is also set to show; visibility
        // changes are posted to the handler.
        if (PowerManagerUtil.isPowerSaveMode(this)) {

            PreferencesObj.getInstance(this).setShowPowerSaveModePopupPref(true);

            handler.post(() -> layPowerSave.setVisibility(View.VISIBLE));
        } else
            handler.post(() -> layPowerSave.setVisibility(View.GONE));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Undoes the counter change and receiver registrations from onResume, so the counts and
        // registrations stay balanced.
        activitiesAtivas--;

        CustomApplication.activityPaused();
        isPaused = true;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mForcedLogoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGPSReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAreaBloqueioReceiver);

        if (connObj != null)
            connObj.unregisterListener(this);

        if (serviceStatusObj != null)
            serviceStatusObj.unregisterListener(this);

        // Logged-in drivers with widgets allowed get the outside-app icon; otherwise both widgets
        // are removed.
        if (taxiObj.getLogado() && exibirFloatingIcon && verificarExibicaoFloatingWidget()) {
            exibirFloatingIconForaDoApp();
        } else {
            removerFloatingIcon();
            removerFloatingAlert();
        }
    }

    public boolean isPaused() {
        return isPaused;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Replaces the whole uiMode with the stored theme value and attaches a context built from
        // it. It also maps that value to AppCompat's default night mode: undefined follows the
        // system, YES forces night, and any other value forces day.
        Resources res = base.getResources();
        Configuration conf = new Configuration(res.getConfiguration());

        int tema = PreferencesObj.getInstance(base).getTema();
        conf.uiMode = tema;

        Context contextTemas = base.createConfigurationContext(conf);

        if (tema == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (tema == Configuration.UI_MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.attachBaseContext(contextTemas);
    }

    public boolean isBackground() {
        // True when no base activity is currently between onResume and onPause.
        return activitiesAtivas == 0;
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;

        if (!Util.ehVazio(networkStateReceiver)) {
            unregisterReceiver(networkStateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reports this class's own flag rather than the framework state, so it becomes true only once
     * onDestroy starts.
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * verificar se activity está sendo exibida
     */
    public boolean isActivityRunning() {
        // Running means not paused, not finishing and not destroyed.
        return !isPaused() && !isFinishing() && !isDestroyed();
    }

    public void carregarTelaSolicitarPermissao() {
        // Paused screens do not open the permission screen.
        if (isPaused)
            return;

        Intent i = new Intent(this, SolicitarPermissaoActivity.class);
        i.putExtra(SolicitarPermissaoActivity.INTENT_TIPO_PERMISSAO, SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO);
        startActivity(i);
    }

    /**
     * Returns true at once when fake GPS is allowed. Below Android M it checks the system
     * mock-location setting; from M on it asks the location retriever. On detection it shows a
     * warning whose confirmation opens developer settings and ends the process with
     * System.exit(0), and it returns false.
     */
    private boolean verificarFakeGPS() {
        if (Util.getPermiteFakeGPS(this))
            return true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && ManagerUtil.isMockLocationOn(this)) {
            Util.showMessageAviso(this, R.string.msgFakeGPS, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                    System.exit(0);
                }
            });
            return false;
        } else {
            LocationGooglePlayRetriever lp = LocationGooglePlayRetriever.getInstance(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lp.isMockLocationActive()) {
                Util.showMessageAviso(this, R.string.msgMockLocation, new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                        System.exit(0);
                    }
                });
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false by default; subclasses may override it.
     */
    public boolean usarReskin() { return false; }
}
