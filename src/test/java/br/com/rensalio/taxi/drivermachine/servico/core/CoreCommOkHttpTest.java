/*
 * Exercises CoreCommOkHttp against the local dispatch server through two concrete services and one
 * anonymous subclass. A shared ICallback records the error text and the parsed reply, and
 * esperarResposta waits for it and then re-arms the flag. Each send must therefore be followed by
 * exactly one wait before the next send. The tests check GET and POST parameters and headers, the
 * session header once a token is set, an HTTP error arriving as the callback's message, and a send
 * refused with no request when no network is active.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FiltroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.ConfiguracaoTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.SalvarFiltrosService;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class CoreCommOkHttpTest {

    private Context ctx;
    private ServidorDespacho servidor;
    /**
     * Set by the callback and cleared by esperarResposta; erro and resposta keep the last reply's
     * values until the next reply overwrites them.
     */
    private boolean respondeu;
    private String erro;
    private Serializable resposta;

    /**
     * Runs once per reply; a null msgErro marks success, and saida is the parsed output or null.
     */
    private final ICallback callback = (msgErro, saida) -> {
        respondeu = true;
        erro = msgErro;
        resposta = saida;
    };

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        servidor = ServidorDespacho.iniciar();
    }

    private void esperarResposta() {
        assertTrue(Telas.esperar(() -> respondeu, 10000));
        // Cleared so the next wait cannot pass on the previous reply.
        respondeu = false;
    }

    @Test
    public void getEPostChegamAoServidorComParametrosECabecalhos() {
        ConfiguracaoObj config = new ConfiguracaoObj();
        config.setTaxista_id("101");
        // enviar returns true once the request is dispatched; the reply only arrives later through
        // the callback.
        assertTrue(new ConfiguracaoTaxistaService(ctx, callback).enviar(config));
        esperarResposta();
        assertNull(erro);
        assertEquals("R$", ((ConfiguracaoObj) resposta).getSiglaMoeda());
        ServidorDespacho.Pedido get = servidor.ultimoPedido("configuracao");
        assertEquals("GET", get.metodo);
        assertEquals("101", get.param("taxista_id"));
        // Besides taxista_id, the GET carries rc=0 and a t parameter; the value of t is not fixed,
        // so only its presence is checked.
        assertEquals("0", get.param("rc"));
        assertNotNull(get.param("t"));
        assertEquals(ctx.getString(R.string.app_key), get.cabecalho("App-Key"));
        // No X-Session-Token is sent yet, because no token has been set at this point.
        assertNull(get.cabecalho("X-Session-Token"));

        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setTaxistaID("101");
        // Setting the token before the POST is what makes the second request carry
        // X-Session-Token.
        taxi.setSessionToken("sessao-teste");
        SalvarFiltrosService.FiltrosObj filtros = new SalvarFiltrosService.FiltrosObj();
        // One request filter with checked set to 1, so the JSON the server stores can be checked
        // for that value.
        filtros.setFiltrosSolicitacao(new FiltroTaxistaObj[]{new FiltroTaxistaObj("1", "Aceita animais", 1, "A")});
        filtros.setFiltrosPagamento(new FiltroTaxistaObj[0]);
        filtros.setDescontoMaximo(5);
        assertTrue(new SalvarFiltrosService(ctx, callback).enviar(filtros));
        esperarResposta();
        assertTrue(((DefaultObj) resposta).isSuccess());
        ServidorDespacho.Pedido post = servidor.ultimoPedido("taxista/salvarFiltros");
        assertEquals("POST", post.metodo);
        assertEquals("sessao-teste", post.cabecalho("X-Session-Token"));
        assertEquals(5, servidor.taxista("101").get("desconto_maximo").getAsInt());
        assertEquals(1, servidor.taxista("101").getAsJsonArray("filtros_solicitacao").get(0).getAsJsonObject().get("checked").getAsInt());
        taxi.doLogout(ctx);
    }

    @Test
    public void erroHttpChegaAoCallbackComoMensagemDoServidor() {
        // Points at a path the server does not know; prepareToReceive returns the raw text, and
        // enviar(DefaultObj) ignores its argument and calls the no-argument enviar().
        CoreCommOkHttp semRota = new CoreCommOkHttp(ctx, callback, "naoExiste", true) {
            @Override
            protected Serializable prepareToReceive(String saida) {
                return saida;
            }

            @Override
            public boolean enviar(DefaultObj obj) {
                return enviar();
            }
        };
        semRota.setShowErrorMessage(false);
        assertTrue(semRota.enviar(null));
        esperarResposta();
        // On an HTTP error no reply object is passed, and the server's message text arrives as
        // erro.
        assertNull(resposta);
        assertEquals("Caminho desconhecido: GET naoExiste", erro);
    }

    @Test
    public void semRedeEnviarDevolveFalse() {
        // With no active network, enviar fails before any request is built.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ConfiguracaoTaxistaService service = new ConfiguracaoTaxistaService(ctx, callback);
        assertFalse(service.enviar(new ConfiguracaoObj()));
        // The failure reason is kept on the service as the deviceNotOnline string, and the server
        // records no configuration request.
        assertEquals(ctx.getString(R.string.deviceNotOnline), service.getMensagemFalha());
        assertTrue(servidor.pedidos("configuracao").isEmpty());
    }
}
