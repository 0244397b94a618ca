/*
 * Tests the wallet statement screen with driver 101 logged in and R$ as the currency, plus the
 * credit screens reached from its header row. Setup opens the statement and waits for its first
 * page. One test scrolls to load the second page; the other two follow the add and withdraw
 * buttons into credit management and on to the Pix web screen, driving its WebViewClient by hand
 * with requests from pedido and reading page bodies with ler.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExtratoActivityTest {

    private ServidorDespacho servidor;
    private ExtratoActivity tela;
    private RecyclerView lista;
    // os lançamentos da semana são todos de hoje, que também é a semana toda num domingo
    private final String hoje = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    @Before
    public void abrirCarteira() {
        servidor = ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        Telas.logado("101");
        ConfiguracaoTaxistaSetupObj.carregar(ctx).setSiglaMoeda("R$");
        // setup() runs the lifecycle up to resume, which sends the first page request.
        tela = Robolectric.buildActivity(ExtratoActivity.class).setup().get();
        lista = tela.findViewById(R.id.recyclerExtrato);
        // 26 rows: the header with the balance plus 25 entries of the first page.
        assertTrue(Telas.esperar(() -> lista.getChildCount() == 26, 15000));
    }

    @Test
    public void mostraSaldoELancamentosDoServidorEPedeAProximaPaginaAoRolar() {
        assertEquals("R$ 91,00", ((TextView) lista.getChildAt(0).findViewById(R.id.txtCreditos)).getText().toString());
        assertEquals("Recarga Pix", ((TextView) lista.getChildAt(1).findViewById(R.id.txtNomeLancamento)).getText().toString());
        assertEquals(hoje + " 18:00", ((TextView) lista.getChildAt(1).findViewById(R.id.txtDataHoraLancamento)).getText().toString());
        ServidorDespacho.Pedido primeira = servidor.ultimoPedido("taxista/obterExtratoCreditosQuantidade");
        // The first request asks for period S starting at position 0.
        assertEquals("S", primeira.param("periodo"));
        assertEquals("0", primeira.param("posicao_partida"));

        // Scrolling far past the end makes the list ask for the next page.
        lista.scrollTo(0, 100000);
        // a segunda página começa no 26º lançamento: o cabeçalho não conta
        assertTrue(Telas.esperar(() -> lista.getChildCount() == 28, 15000));
        // 25 is the count of entries already shown: 26 rows less the header.
        assertEquals("25", servidor.ultimoPedido("taxista/obterExtratoCreditosQuantidade").param("posicao_partida"));
        // Child 27 is the last row, the final entry of the second page.
        assertEquals(hoje + " 08:10", ((TextView) lista.getChildAt(27).findViewById(R.id.txtDataHoraLancamento)).getText().toString());
    }

    @Test
    public void adicionarAbreAsFormasEOPixVoltaAPrincipalPeloLinkMachine() throws Exception {
        // The add button sits in the header row, child 0.
        lista.getChildAt(0).findViewById(R.id.clAdicionar).performClick();
        GestaoCreditosActivity gestao = Telas.seguirAte(GestaoCreditosActivity.class, 5000);
        assertTrue(Telas.textos(gestao.getWindow().getDecorView()).contains("Telefone (WhatsApp): (11) 3333-4444"));

        gestao.findViewById(R.id.btnPix).performClick();
        WebViewPixActivity pix = Telas.seguirAte(WebViewPixActivity.class, 5000);
        WebView web = pix.findViewById(R.id.webview);
        // The last URL the WebView was told to load; it carries hash_app as a query parameter.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:18089/api/recarga/pix?hash_app="));

        // a página vem do servidor pelo WebViewClient, com o JWT do saldo
        WebViewClient cliente = shadowOf(web).getWebViewClient();
        // shouldInterceptRequest is called directly, so the client fetches the page itself and
        // returns it as a resource whose body ler reads.
        String pagina = ler(cliente.shouldInterceptRequest(web, pedido(url)).getData());
        assertTrue(pagina, pagina.contains("href=\"machine:recarga_pix_close\""));

        // The close link, handled by the client, starts the main screen with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        cliente.shouldOverrideUrlLoading(web, pedido("machine:recarga_pix_close"));
        Intent principal = shadowOf(pix).getNextStartedActivity();
        assertEquals(MainTaxistaActivity.class.getName(), principal.getComponent().getClassName());
        assertTrue((principal.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void retirarMostraSoAsFormasDeSaqueEAbreOSaquePix() {
        lista.getChildAt(0).findViewById(R.id.clRetirar).performClick();
        GestaoCreditosActivity gestao = Telas.seguirAte(GestaoCreditosActivity.class, 5000);
        // In withdraw mode the in-person section is hidden.
        assertEquals(View.GONE, gestao.findViewById(R.id.layPresencial).getVisibility());

        gestao.findViewById(R.id.btnPix).performClick();
        Intent pix = shadowOf(gestao).getNextStartedActivity();
        assertEquals(WebViewPixActivity.URL_SAQUE_PIX, pix.getSerializableExtra("GESTAO_CREDITOS_ACTIVITY_URL"));
        // The JWT handed to the Pix screen begins with pix-101-, tying it to the logged-in driver.
        assertTrue(((String) pix.getSerializableExtra("GESTAO_CREDITOS_ACTIVITY_JWT")).startsWith("pix-101-"));

        // Once closed, the screen no longer takes the operation's push.
        ActivityController<WebViewPixActivity> saque = Robolectric.buildActivity(WebViewPixActivity.class, pix).setup();
        PushPayloadObj feito = new PushPayloadObj();
        // hash_app is taken from the URL the withdraw screen loaded, so the push names this
        // screen's operation.
        feito.setHashApp(Uri.parse(shadowOf((WebView) saque.get().findViewById(R.id.webview)).getLastLoadedUrl()).getQueryParameter("hash_app"));
        saque.pause().stop().destroy();
        MessageController.getInstance(gestao).notificationOperacaoCredito(feito);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started from the destroyed screen once the push is handled.
        assertNull(shadowOf(saque.get()).getNextStartedActivity());
    }

    /**
     * A GET request for the main frame with no headers, enough for the client's intercept and
     * override callbacks.
     */
    private static WebResourceRequest pedido(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8; the stream is left open.
     */
    private static String ler(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
