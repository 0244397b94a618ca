/*
 * Drives the driver login screen through Robolectric against the server from
 * ServidorDespacho.iniciar(), checking three outcomes. A good login passes through the ride
 * preferences screen to the main screen. A refused login stays on the login screen. The login
 * opens an identity session that logout later closes. Each test types credentials through entrar,
 * then waits on the server's recorded requests or follows the started activities.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTaxistaActivityTest {

    /**
     * Builds a new screen with setup() so it is created and resumed before both fields are filled,
     * and clicks last so the login handler sees both values. The screen is returned so callers can
     * check whether it finished.
     */
    private LoginTaxistaActivity entrar(String login, String senha) {
        LoginTaxistaActivity tela = Robolectric.buildActivity(LoginTaxistaActivity.class).setup().get();
        ((EditText) tela.findViewById(R.id.edtLogin)).setText(login);
        ((EditText) tela.findViewById(R.id.edtSenha)).setText(senha);
        tela.findViewById(R.id.btnEntrar).performClick();
        return tela;
    }

    @Test
    public void loginComContaDoServidorPassaPelasPreferenciasEChegaAPrincipal() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        // A configuração que o splash baixa antes do login (ela pede a escolha do desconto).
        boolean[] configurado = {false};
        // The configuration has to be downloaded before login because the preferences flow uses
        // it. The one-element array lets the callback set a flag that the wait condition can read.
        ConfiguracaoTaxistaUtil.forceUpdate(RuntimeEnvironment.getApplication(), false, (erro, resposta) -> configurado[0] = true);
        assertTrue(Telas.esperar(() -> configurado[0], 15000));
        entrar("joao@taxi.local", "senha123");

        // The assertNotNull fails the test if the preferences screen is never reached within 15 s.
        PreferenciasCorridaActivity preferencias = Telas.seguirAte(PreferenciasCorridaActivity.class, 15000);
        assertNotNull(preferencias);
        preferencias.findViewById(R.id.btnConfirmarDados).performClick();
        // Vindo do login, o desconto máximo é escolhido antes de salvar: 5%.
        ListView opcoes = Telas.listView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Clicking item 1 of the discount dialog is what makes the server later hold
        // desconto_maximo 5.
        opcoes.performItemClick(null, 1, 1);

        MainTaxistaActivity principal = Telas.seguirAte(MainTaxistaActivity.class, 15000);
        assertNotNull(principal);
        assertEquals("João da Silva", ((TextView) principal.findViewById(R.id.txtNomeTaxista)).getText().toString());
        // The server's stored record for taxista "101", and not only the screen, must show the
        // account logged in with the chosen discount.
        assertTrue(servidor.taxista("101").get("logado").getAsBoolean());
        assertEquals(5, servidor.taxista("101").get("desconto_maximo").getAsInt());
    }

    @Test
    public void loginRecusadoFicaNoLogin() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();

        // The wrong-password message comes back in the server's reply, so the test waits for it.
        // No started activity and a screen that is not finishing prove the login screen stayed
        // open.
        LoginTaxistaActivity tela = entrar("joao@taxi.local", "errada");
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Login ou senha inválidos."), 15000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(tela.isFinishing());

        // The login requests are counted before the empty-password attempt. An unchanged count
        // afterwards proves the local check refused it without a request. That is also why its
        // dialog is checked at once, with no wait.
        int pedidos = servidor.pedidos("taxista/login").size();
        entrar("joao@taxi.local", "");
        assertTrue(Telas.textosDialogo().contains(tela.getString(R.string.informe_login_senha)));
        assertEquals(pedidos, servidor.pedidos("taxista/login").size());
    }

    @Test
    public void loginAbreASessaoDeIdentidadeESairAEncerra() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(RuntimeEnvironment.getApplication());
        // Clearing the token first means the wait below can only pass if the login itself set it.
        taxi.setShadowSessionToken(null);
        entrar("joao@taxi.local", "senha123");
        assertTrue(Telas.esperar(() -> taxi.getShadowSessionToken() != null, 15000));
        // The identity login must carry the same identifier and password that were typed on the
        // screen.
        assertEquals("joao@taxi.local", servidor.ultimoPedido("self-service/login").param("identifier"));
        assertEquals("senha123", servidor.ultimoPedido("self-service/login").param("password"));

        // The token is kept so the logout request can be matched to it, since logout clears the
        // stored copy.
        String sessao = taxi.getShadowSessionToken();
        // Logout runs from a freshly built main screen. The test waits for the logout request,
        // then checks its session_token and that the stored token is now null.
        Robolectric.buildActivity(MainTaxistaActivity.class).setup().get().findViewById(R.id.btnSair).performClick();
        assertTrue(Telas.esperar(() -> servidor.ultimoPedido("self-service/logout/api") != null, 15000));
        assertEquals(sessao, servidor.ultimoPedido("self-service/logout/api").param("session_token"));
        assertNull(taxi.getShadowSessionToken());
    }
}
