/*
 * Covers the driver settings hub. Opened from the main screen's footer, each of its visible items
 * starts its own activity. Items disappear when their configuration flags are off, while a custom
 * menu entry opens its URL. The exit item asks first inside a dynamic area but logs out at once
 * outside one. The @Before saves a logged-in driver 101, so each test starts with a session; the
 * tests then use either the configuration fetched from the server or one saved locally in
 * ConfiguracaoTaxistaSetupObj.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.taxista.msgs.ConversasActivity;
import br.com.rensalio.taxi.drivermachine.taxista.pa.ListaPAActivity;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoTaxistaActivityTest {

    private Context ctx;
    private ServidorDespacho servidor;

    /**
     * Runs before each test, starting the local server and saving the session every screen below
     * expects.
     */
    @Before
    public void logado() {
        servidor = ServidorDespacho.iniciar();
        ctx = RuntimeEnvironment.getApplication();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setLogado(true);
        taxi.setTaxistaID("101");
        taxi.setNome("João da Silva");
        taxi.salvar(ctx);
    }

    @Test
    public void rodapeDaPrincipalAbreConfiguracoesECadaItemAbreSuaTela() {
        boolean[] configurado = {false};
        // Fetches the driver configuration from the server before the main screen is built; the
        // callback only flags that the reply arrived, and that configuration is what leaves every
        // item below visible.
        ConfiguracaoTaxistaUtil.forceUpdate(ctx, false, (erro, resposta) -> configurado[0] = true);
        assertTrue(Telas.esperar(() -> configurado[0], 15000));
        MainTaxistaActivity principal = Robolectric.buildActivity(MainTaxistaActivity.class).setup().get();
        principal.findViewById(R.id.btnConfigFooter).performClick();
        // Returns the hub opened by the footer click, or null, which the next line rejects.
        ConfiguracaoTaxistaActivity hub = Telas.seguirAte(ConfiguracaoTaxistaActivity.class, 5000);
        assertNotNull(hub);
        assertTrue(Telas.textos(hub.getWindow().getDecorView()).contains("Painel da central"));
        // João's registration is complete: 'Meu cadastro' has no pending dot.
        assertEquals(View.GONE, hub.findViewById(R.id.imgDadosPendentes).getVisibility());

        // Maps each item's view id to the activity it must start; Map.of accepts at most ten
        // pairs, and this map has exactly ten.
        Map<Integer, Class<?>> telas = Map.of(R.id.clListaPA, ListaPAActivity.class, R.id.clConfSobre, SobreTaxistaActivity.class,
                R.id.clSenha, TrocaSenhaActivity.class, R.id.clMeusVeiculos, MeusVeiculosActivity.class,
                R.id.clMensagens, ConversasActivity.class, R.id.clParametrizacoes, ParametrizacaoActivity.class,
                R.id.clAutorizacao, AutorizacaoActivity.class, R.id.clHistorico, MeusGanhosActivity.class,
                R.id.clAberturaDeCorrida, AbrirCorridaActivity.class, R.id.clPainelPersonalizado, PainelPersonalizadoActivity.class);
        for (Map.Entry<Integer, Class<?>> item : telas.entrySet()) {
            View opcao = hub.findViewById(item.getKey());
            assertEquals(View.VISIBLE, opcao.getVisibility());
            opcao.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent whatever order the map iterates in.
            Intent aberta = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(item.getValue().getName(), aberta.getComponent().getClassName());
            // The earnings item also passes the period M.
            if (item.getKey() == R.id.clHistorico)
                assertEquals("M", aberta.getStringExtra("MEUS_GANHOS_PERIODO"));
        }
    }

    @Test
    public void itensSomemSemAFlagEOMenuPersonalizadoAbreAUrl() {
        // Saved before buildActivity, so the hub reads these flags when it is created.
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        config.setAceitaEticket(false);
        config.setHabilitaMacaneta(false);
        config.setExibirBotaoViaturasPaAreas(false);
        config.setPermitirSelecaoVeiculo(false);
        config.setTermos_uso_habilitado(false);
        // Five flags off plus no custom panel; the six items checked below must all be hidden.
        config.setPainelPersonalizado(null);
        // One custom menu entry, parsed from JSON into the array type the setter takes.
        config.setItensMenuPersonalizavel(new Gson().fromJson("[{\"nome\":\"Manual\",\"url\":\"http://localhost:18089/manual\"}]",
                ConfiguracaoObj.ItensMenuPersonalizavel[].class));
        config.salvar(ctx);

        ConfiguracaoTaxistaActivity hub = Robolectric.buildActivity(ConfiguracaoTaxistaActivity.class).setup().get();
        for (int id : new int[]{R.id.clAutorizacao, R.id.clAberturaDeCorrida, R.id.clListaPA, R.id.clMeusVeiculos,
                R.id.clTermosDeUso, R.id.clPainelPersonalizado})
            assertEquals(View.GONE, hub.findViewById(id).getVisibility());

        View menu = hub.findViewById(R.id.listMenuPersonalizado);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(Telas.textos(menu).contains("Manual"));
        ((android.widget.ListView) menu).getAdapter().getView(0, null, (android.view.ViewGroup) menu).performClick();
        Intent aberta = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An ACTION_VIEW intent carrying the entry's URL as its data.
        assertEquals(Intent.ACTION_VIEW, aberta.getAction());
        assertEquals("http://localhost:18089/manual", aberta.getDataString());
    }

    @Test
    public void sairDentroDeAreaDinamicaPerguntaAntesEForaSaiDireto() {
        ConfiguracaoTaxistaActivity hub = Robolectric.buildActivity(ConfiguracaoTaxistaActivity.class).setup().get();
        // Fixes given to this retriever are the position the exit check uses.
        LocationGooglePlayRetriever gps = LocationGooglePlayRetriever.getInstance(hub);

        // Dentro da área automática: pergunta, e cancelar fica logado.
        gps.didReceiveNewLocationFix(new GPSDataObj(-46.655, -23.626));
        hub.findViewById(R.id.clConfSair).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains(hub.getString(R.string.util_sair_area_dinamica)), 15000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TaxiSetupObj.carregar(hub).getLogado());
        assertNull(servidor.ultimoPedido("taxista/logout"));

        // Perto das duas áreas e fora delas: sai direto, depois de pedir os dois contornos.
        gps.didReceiveNewLocationFix(new GPSDataObj(-46.68, -23.59));
        hub.findViewById(R.id.clConfSair).performClick();
        assertTrue(Telas.esperar(() -> servidor.ultimoPedido("taxista/logout") != null, 15000));
        assertEquals("paulista", servidor.ultimoPedido("dinamica/verticesArea").param("tag"));
        // The cell list is compared exactly as the app sends it.
        assertEquals("8aa8100c2b5ffff", servidor.ultimoPedido("mchfare/getVertexes").param("celulas"));
        // Once the logout request is made, the saved session flag is cleared.
        assertFalse(TaxiSetupObj.carregar(hub).getLogado());
    }
}
