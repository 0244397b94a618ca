package br.com.rensalio.taxi.drivermachine.servico.core;

import android.content.Context;
import android.os.Build;

import br.com.rensalio.taxi.drivermachine.util.CrashUtil;

import javax.net.ssl.SSLContext;

/**
 * Before Android 6 the default TLS context may lack TLS 1.2; it is replaced at start-up, before any
 * connection is made, so no restart is needed.
 */
public class BugFixerSSLPriorAndroid6 {

    /**
     * Returns true when start-up may go on.
     */
    public static boolean doFix(Context ctx) {
        // From Android 6 (API 23) on, nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null managers and random source select the platform defaults.
            sslContext.init(null, null, null);
            SSLContext.setDefault(sslContext);
            return true;
        } catch (Exception e) {
            CrashUtil.logException(e);
            // Start-up stops when no TLSv1.2 context can be made; the cause is logged.
            return false;
        }
    }

    /**
     * The context is replaced in this process, so a restart is never asked for.
     */
    public static boolean getNeedRestart() {
        return false;
    }
}
