/*
 * Holds the splash screen until four flags are all true: a 3-second timer has run, Play Services
 * is available, the SSL fix has succeeded and the driver configuration has been fetched. Each
 * condition calls go() as it completes, and go() continues only when every flag is set and the
 * activity is in the foreground. It then loads the installation id and routes to the main driver
 * screen or the login screen. A 10-second watchdog posted on handler logs which flags were still
 * false, and it is removed once routing succeeds. Play Services and the SSL fix are checked again
 * on every onResume, and when a restart is needed the app schedules ChooseActivity and ends the
 * process.
 */
package br.com.rensalio.taxi.drivermachine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.BugFixerSSLPriorAndroid6;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ISuccessCallback;
import br.com.rensalio.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.rensalio.taxi.drivermachine.util.EnderecoUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.Serializable;

public class SplashActivity extends BaseActivity {

    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Fixed id for the restart PendingIntent, so FLAG_CANCEL_CURRENT replaces any earlier intent
     * with the same id.
     */
    private static final int RESTART_INTENT_NUMBER = 20191209;

    private TaxiSetupObj taxiObj;
    private FcmConfigObj fcmConfigObj;
    private ImageView splashImage;
    /**
     * Carries only the watchdog runnable, so clearing it in go() leaves the 3-second timer alone,
     * because that timer is posted on a separate Handler.
     */
    private Handler handler;

    boolean splashTimerFinished = false;
    boolean gotConfigBandeira = false;
    boolean playServicesOk = false;
    boolean sslBugOk = false;
    /**
     * True only between onResume and onPause. While paused, go() does nothing, and the next
     * onResume calls it again.
     */
    boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        splashImage = findViewById(R.id.imgSplash);
        splashImage.setImageResource(R.drawable.splash);

        handler = new Handler();
        handler.postDelayed(() -> {

            if (splashTimerFinished && playServicesOk && sslBugOk && gotConfigBandeira) {
                // Tudo ok!
            } else {
                String mensagem = "";

                if (!splashTimerFinished) {
                    // Each missing flag is appended, giving for example "- Play Services Ok is
                    // false - Got Config Bandeira is false ".
                    mensagem += "- Splash Timer Finished is false ";
                }
                if (!playServicesOk) {
                    mensagem += "- Play Services Ok is false ";
                }
                if (!sslBugOk) {
                    mensagem += "- SSl Bug Ok is false ";
                }
                if (!gotConfigBandeira) {
                    mensagem += "- Got Config Bandeira is false ";
                }

                CrashUtil.logException(new Exception("Não foi possível carregar tela de login: " + mensagem));
            }
        }, 10000);

        // Uses its own Handler so removing the watchdog's callbacks cannot cancel this timer.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                splashTimerFinished = true;
                go();
            }
        }, 3000);

        inicializarDados();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;

        // Checked again on every resume, so coming back from the Play Services dialog is evaluated
        // afresh.
        playServicesOk = checkPlayServices();
        sslBugOk = checkSSLBug();
        inicializaConfigTaxista();
        SoundManager.configurarPacoteSomEscolhido(getApplicationContext());

        if (playServicesOk) {
            // A restart is only considered once Play Services is available.
            if (BugFixerSSLPriorAndroid6.getNeedRestart()) {
                restartApp();
                // Returns so go() is not called, because restartApp ends the process.
                return;
            }
        }

        go();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    private void inicializarDados() {
        EnderecoUtil.setListaUFs(this);
    }

    private void inicializaConfigTaxista() {
        // Once the configuration has arrived, later resumes skip the fetch.
        if (!gotConfigBandeira) {
            ConfiguracaoTaxistaUtil.forceUpdate(this, false, new ICallback() {

                @Override
                public void callback(String msgErro,
                                     Serializable resposta) {
                    if (msgErro != null) {
                        // A failed fetch shows an abort dialog that closes the splash screen.
                        finishWithError(getString(R.string.erroAtualizarConfiguracoes));
                    } else {
                        // Posting sets the flag and calls go() in a later pass of the calling
                        // thread's message loop.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                gotConfigBandeira = true;
                                go();
                            }
                        });
                    }
                }
            });
        }
    }

    public void go() {
        if (isRunning && splashTimerFinished && playServicesOk && sslBugOk && gotConfigBandeira) {
            // Routing waits for the installation id, and a failure logs and aborts instead of
            // continuing.
            ManagerUtil.carregarUniqueInstallationId(this, new ISuccessCallback() {
                @Override
                public void onSuccess() {
                    carregarProximaTela();
                    // Cancels the watchdog so a successful start is not logged as a failure.
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onFailure() {
                    CrashUtil.logException(new Exception("Erro ao se registrar para notificações push."));
                    finishWithError("Erro ao se registrar para notificações push.");
                }
            });
        }
    }

    private boolean checkSSLBug() {
        return BugFixerSSLPriorAndroid6.doFix(getApplicationContext());
    }

    private void restartApp() {
        Intent mStartActivity = new Intent(getApplicationContext(), ChooseActivity.class);
        int mPendingIntentId = RESTART_INTENT_NUMBER;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | ManagerUtil.getSafeImmutableFlag());
        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The alarm opens ChooseActivity about one second later, after System.exit has ended the
        // process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        System.exit(0);
    }

    public void finishWithError(String errorMessage) {
        Util.showAbortMessage(this, errorMessage, new ICallback() {

            @Override
            public void callback(String msgErro,
                                 Serializable resposta) {
                finish();
            }
        });
    }

    public void carregarProximaTela() {
        taxiObj = TaxiSetupObj.carregar(this);
        fcmConfigObj = FcmConfigObj.carregar(this);

        // The main screen opens only when the driver is logged in, the vehicle is confirmed, app
        // permissions are held and the name is non-empty. Any failing condition clears the session
        // and goes to login.
        if (taxiObj.getLogado() && taxiObj.getVeiculoConfirmado() && ManagerUtil.checkAppPermissions(this) && !Util.ehVazio(taxiObj.getNome())) {

            // Colocado o flag para que com a mudança de telas o alerta é acionado
            taxiObj.setExibirAvisoCredito(true);
            // Navigation waits until the driver data load calls back.
            DadosCondutorUtil.carregarDados(this, true, false, () -> {

                CrashUtil.log("Abrindo a MainTaxistaActivity pela classe SplashActivity::carregarProximaTela()");
                Intent it = new Intent(SplashActivity.this, MainTaxistaActivity.class);
                it.putExtra("br.com.rensalio.drivermachine.MainTaxistaActivity", true);
                startActivity(it);
                finish();
            });
        } else {

            taxiObj.doLogout(this);
            // Logs out locally and tells the message controller to leave before the login screen
            // opens.
            MessageController.getInstance(this).sairApp(false);
            Intent it = new Intent(SplashActivity.this, LoginTaxistaActivity.class);
            startActivity(it);
            finish();
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            // Still returns false this time, and a later onResume checks availability again.
            googleAPI.makeGooglePlayServicesAvailable(this);
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                CrashUtil.log("GooglePlayServices: Este dispositivo não é suportado.");
            }

            CrashUtil.logException(new Exception("GooglePlayServices is not available, code " + result));

            // Returning false keeps go() blocked until a later onResume finds Play Services
            // available.
            return false;
        }
        return true;
    }

}
