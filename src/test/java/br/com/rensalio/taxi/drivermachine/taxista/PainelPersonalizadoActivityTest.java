/*
 * Checks that the custom panel screen takes its header and page from the downloaded driver
 * configuration. After forceUpdate finishes for a logged-in taxista 101, the screen shows the
 * title "Painel da central" and its WebView loads the panel URL on the local server.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PainelPersonalizadoActivityTest {

    @Test
    public void painelDaConfiguracaoAbreSuaPagina() {
        ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        Telas.logado("101");
        boolean[] configurado = {false};
        // The download must finish before the activity is built, because the title and URL are
        // asserted right after setup(). The flag array lets the callback signal the wait.
        ConfiguracaoTaxistaUtil.forceUpdate(ctx, false, (erro, resposta) -> configurado[0] = true);
        assertTrue(Telas.esperar(() -> configurado[0], 15000));

        PainelPersonalizadoActivity tela = Robolectric.buildActivity(PainelPersonalizadoActivity.class).setup().get();
        assertEquals("Painel da central", ((TextView) tela.findViewById(R.id.txtHeader)).getText().toString());
        WebView pagina = tela.findViewById(R.id.wvPainel);
        // The ShadowWebView records the last URL the WebView was told to load.
        assertEquals("http://localhost:18089/painel", shadowOf(pagina).getLastLoadedUrl());
    }
}
