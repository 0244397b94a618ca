package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.TermosDeUsoActivity;
import br.com.rensalio.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTaxistaActivityTest {

    private ServidorDespacho servidor;
    private MainTaxistaActivity tela;

    @Before
    public void logado() {
        servidor = ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setLogado(true);
        taxi.setTaxistaID("101");
        taxi.setLogin("joao@taxi.local");
        taxi.setNome("João da Silva");
        taxi.setStatus(StatusTaxiEnum.OCUPADO);
        taxi.salvar(ctx);
        tela = Robolectric.buildActivity(MainTaxistaActivity.class).setup().get();
    }

    @Test
    public void trocaDeStatusChegaAoServidor() {
        TextView status = tela.findViewById(R.id.txtStatus);
        assertEquals("Ocupado", status.getText().toString());

        tela.findViewById(R.id.swStatus).performClick();
        assertTrue(Telas.esperar(() -> "L".equals(servidor.taxista("101").get("status").getAsString()), 15000));
        Telas.esperar(() -> "Livre".equals(status.getText().toString()), 2000);
        assertEquals("Livre", status.getText().toString());

        tela.findViewById(R.id.swStatus).performClick();
        assertTrue(Telas.esperar(() -> "O".equals(servidor.taxista("101").get("status").getAsString()), 15000));
    }

    @Test
    public void sairVoltaAoLogin() {
        tela.findViewById(R.id.btnSair).performClick();

        assertNotNull(Telas.seguirAte(LoginTaxistaActivity.class, 15000));
        assertEquals("101", servidor.ultimoPedido("taxista/logout").param("id"));
        assertFalse(TaxiSetupObj.carregar(tela).getLogado());
    }

    private MainTaxistaActivity principalEm(double lat, double lng) {
        LocationGooglePlayRetriever.getInstance(tela).didReceiveNewLocationFix(new GPSDataObj(lng, lat));
        ConfiguracaoTaxistaSetupObj.carregar(tela).setExibirDesafios(true);
        return Robolectric.buildActivity(MainTaxistaActivity.class).setup().get();
    }

    @Test
    public void desafioListadoParticipadoMostraProgresso() {
        MainTaxistaActivity principal = principalEm(-23.5614, -46.6558);
        ViewGroup desafios = principal.findViewById(R.id.layDesafios);
        assertTrue(Telas.esperar(() -> desafios.getChildCount() == 2, 15000));
        assertEquals(Arrays.asList("Corridas da semana", "Faça 20 corridas até domingo", "Disponível", "Participar",
                "Madrugada", "10 corridas entre 0h e 5h", "Programado"), Telas.textos(desafios));

        desafios.getChildAt(0).findViewById(R.id.btnParticiparDesafio).performClick();
        TextView progresso = principal.findViewById(R.id.txtProgressoDesafio);
        assertTrue(Telas.esperar(() -> "Corridas da semana: 0 de 20 corridas".equals(progresso.getText().toString()), 15000));
        assertEquals("101", servidor.ultimoPedido("desafioTaxista/participar").param("taxista_id"));
        assertEquals("1", servidor.ultimoPedido("desafioTaxista/progresso").param("id"));
        assertEquals("1", TaxiSetupObj.carregar(principal).getDesafioAtivoId());
        assertTrue(Telas.textos(desafios).contains("Ativo"));
    }

    @Test
    public void pushDeDesafioAtualizaALista() {
        ConfiguracaoTaxistaSetupObj.carregar(tela).setExibirDesafios(true);
        int pedidos = servidor.pedidos("desafioTaxista/").size();
        Bundle push = new Bundle();
        push.putString("pid", "122");
        Robolectric.setupService(TxmFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        ViewGroup desafios = tela.findViewById(R.id.layDesafios);
        assertTrue(Telas.esperar(() -> desafios.getChildCount() == 2, 15000));
        assertTrue(servidor.pedidos("desafioTaxista/").size() > pedidos);
    }

    @Test
    public void areasDinamicasETaxistasProximosDaPosicao() {
        MainTaxistaActivity principal = principalEm(-23.5614, -46.6558);
        TextView taxistas = principal.findViewById(R.id.txtTaxistasProximos);
        assertTrue(Telas.esperar(() -> "Taxistas próximos: 2".equals(taxistas.getText().toString()), 15000));
        TextView areas = principal.findViewById(R.id.txtAreasDinamicas);
        assertTrue(Telas.esperar(() -> areas.getText().toString().matches("Paulista: fator 1.5\\nCongonhas: fator 1.2"), 15000));
        assertEquals("-23.5614", servidor.ultimoPedido("dinamica/areasProximasFatores").param("lat"));
    }

    @Test
    public void ficarLivreComTermosPendentesAbreOsTermosESegueOcupadoSeRecusados() {
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(tela);
        config.setAceite_pendente(true);
        try {
            tela.findViewById(R.id.swStatus).performClick();
            ShadowActivity.IntentForResult[] aberta = {null};
            assertTrue(Telas.esperar(() -> (aberta[0] = shadowOf(tela).getNextStartedActivityForResult()) != null, 15000));
            assertEquals(TermosDeUsoActivity.class.getName(), aberta[0].intent.getComponent().getClassName());

            TermosDeUsoActivity termos = Robolectric.buildActivity(TermosDeUsoActivity.class, aberta[0].intent).setup().get();
            termos.findViewById(R.id.btnBack).performClick();
            AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Ficar ocupado", aviso.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Telas.esperar(termos::isFinishing, 2000));
            shadowOf(tela).receiveResult(aberta[0].intent, shadowOf(termos).getResultCode(), null);

            Telas.esperar(() -> false, 300);
            assertFalse(((CompoundButton) tela.findViewById(R.id.swStatus)).isChecked());
            assertNull(servidor.ultimoPedido("taxi/status"));

            // Accepted, the terms screen clears the pending flag and answers OK.
            config.setAceite_pendente(false);
            shadowOf(tela).receiveResult(aberta[0].intent, Activity.RESULT_OK, null);
            assertTrue(Telas.esperar(() -> "L".equals(servidor.taxista("101").get("status").getAsString()), 15000));
        } finally {
            config.setAceite_pendente(false);
        }
    }

    @Test
    public void vencimentoDaCnhNaoPreenchidoEPedidoEEnviado() {
        TaxiSetupObj taxi = TaxiSetupObj.carregar(tela);
        taxi.setTaxistaID("102");
        taxi.setBandeira_id("7");
        boolean[] carregado = {false};
        DadosCondutorUtil.carregarDados(tela, false, true, () -> carregado[0] = true);
        assertTrue(Telas.esperar(() -> carregado[0], 15000));
        assertEquals("N", taxi.getStatusVencimentoCNH());

        Robolectric.buildActivity(MainTaxistaActivity.class).setup();
        Dialog folha = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomSheetDialog).findFirst().get();
        assertTrue(folha.isShowing());
        Button atualizar = folha.findViewById(R.id.btnAtualizar);
        assertFalse(atualizar.isEnabled());
        folha.findViewById(R.id.viewFieldCNH).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendario.updateDate(2031, 2, 10);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Telas.esperar(atualizar::isEnabled, 2000));
        atualizar.performClick();

        assertTrue(Telas.esperar(() -> !folha.isShowing(), 15000));
        assertEquals("2031-03-10", servidor.taxista("102").get("dataVencimentoCNH").getAsString());
        assertEquals("P", taxi.getStatusVencimentoCNH());
    }
}
