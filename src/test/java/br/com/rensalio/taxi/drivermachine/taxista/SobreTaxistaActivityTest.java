/*
 * Checks that the about screen, opened without requiring a logged-in driver, loads the about URL
 * from the configuration with the app key header. INTENT_CHECK_USER_LOGIN set to false keeps the
 * screen from finishing even though no taxista is logged in.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SobreTaxistaActivityTest {

    @Test
    public void paginaSobreDaConfiguracaoCarregaComAChaveDoApp() {
        ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        // The URL is written straight into the configuration rather than downloaded. The assertion
        // below expects exactly this value.
        ConfiguracaoTaxistaSetupObj.carregar(ctx).setUrlSobre("http://localhost:18089/sobre");
        // aberta sem taxista logado, como do login
        Intent it = new Intent(ctx, SobreTaxistaActivity.class).putExtra(SobreTaxistaActivity.INTENT_CHECK_USER_LOGIN, false);
        SobreTaxistaActivity tela = Robolectric.buildActivity(SobreTaxistaActivity.class, it).setup().get();
        assertFalse(tela.isFinishing());

        ShadowWebView web = shadowOf((WebView) tela.findViewById(R.id.wvSobre));
        assertEquals("http://localhost:18089/sobre", web.getLastLoadedUrl());
        // The ShadowWebView also keeps the extra headers of the last load, and App-Key must equal
        // the app_key string resource.
        assertEquals(tela.getString(R.string.app_key), web.getLastAdditionalHttpHeaders().get("App-Key"));
    }
}
