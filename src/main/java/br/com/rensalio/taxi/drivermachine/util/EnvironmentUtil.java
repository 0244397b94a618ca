package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;

/**
 * Textos sobre a instalação do app.
 */
public class EnvironmentUtil {

    /**
     * Versão para exibição, ex.: "Versão 20.17 (1279)".
     */
    public static String getAppVersionFormated(Context ctx) {
        // The format string gets the version name first, then the version code.
        return ctx.getString(R.string.util_versao_app, ManagerUtil.getAppVersion(ctx), ManagerUtil.getAppVersionCode(ctx));
    }
}
