/*
 * Entry screen that gates on connectivity: offline, it shows a warning and closes once that
 * message's callback fires; online, it compares the version saved from Firebase config with the
 * installed version code, asks for a fresh push token on mismatch, then hands off to
 * SplashActivity and finishes.
 */
package br.com.rensalio.taxi.drivermachine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class ChooseActivity extends BaseActivity {
    MessageController mc;
    private static final int PLAY_SERVICES_RETURN = 5;
    private static final int TXM_VERSION_FIREBASE = 202;
    private Intent it;
    private Handler h;
    private ProgressDialog pdGCM;

    private final int DELAY_BETWEEN_CHECK_GCM = 2000;
    private int contadorGCM = 3;
    private boolean isRunning = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mc = MessageController.getInstance(ChooseActivity.this);
        setContentView(R.layout.choose);

        if (!ManagerUtil.isDeviceOnline(this)) {
            Util.showMessageAviso(this,R.string.deviceNotOnline, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    finish();
                }
            });
        }
        else
        {
            // verificar se o codigo da versao do app instalado e o mesmo do codigo capturado pelo Firebase

            int versaoFirebase = FcmConfigObj.carregar(this).getVersion();
            int appVersionCode = ManagerUtil.getAppVersionCode(this);

            // A stored version of 0 or below skips the check; for example 1278 stored against
            // installed 1279 triggers refreshPushToken, while 1279 against 1279 does not.
            if(versaoFirebase > 0)
            {
                if(versaoFirebase != appVersionCode)
                    ManagerUtil.refreshPushToken(this);
            }

            it = new Intent(this, SplashActivity.class);
            startActivity(it);
            // Finishing right after startActivity keeps this screen out of the back stack, so Back
            // from the splash does not return here.
            finish();
        }
    }

}
