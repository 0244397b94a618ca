package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.SE_DadosPendentesOS;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.SE_StatusCorridaTaxista;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.DadosPendentesOSSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.CorridaEmAndamento;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTaxistaActivityTest {

    private ServidorDespacho servidor;
    private MainTaxistaActivity tela;
    private ActivityController<MainTaxistaActivity> controlador;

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
        controlador = Robolectric.buildActivity(MainTaxistaActivity.class).setup();
        tela = controlador.get();
    }

    /** The screen leaves, as it would for the next one, and stops receiving the executors' news. */
    @After
    public void sair() {
        controlador.pause().stop().destroy();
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

    // ------------------------------------------------------------------ corrida em andamento

    /**
     * A ride João took earlier on the server; nothing of it is held on the phone yet, and no screen
     * of an earlier test is left listening to the executors.
     */
    private MainTaxistaActivity comCorrida(String extra) throws Exception {
        Field receivers = MessageController.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(MessageController.getInstance(tela))).clear();
        JsonObject corrida = JsonParser.parseString("{\"id\": \"9001\", \"nome_passageiro\": \"Ana Lima\", \"endereco\": \"Rua Augusta, 500\","
                + " \"enderecoDesejado\": \"Avenida Paulista, 1000\", \"valor\": 25.5, \"pagamento\": \"Dinheiro\","
                + " \"taxista_id\": \"101\", \"status\": \"A\"" + extra + "}").getAsJsonObject();
        CorridaEmAndamento.atribuir(servidor, corrida);
        SolicitacaoSetupObj.carregar(tela).limpar(tela);
        controlador.pause().stop().destroy();
        controlador = Robolectric.buildActivity(MainTaxistaActivity.class).setup();
        MainTaxistaActivity principal = controlador.get();
        assertTrue(Telas.esperar(() -> principal.findViewById(R.id.layCorrida).isShown(), 15000));
        return principal;
    }

    private static ListView listView(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (listView(((ViewGroup) v).getChildAt(i)) != null)
                    return listView(((ViewGroup) v).getChildAt(i));
        return null;
    }

    private String corrida(String campo) {
        JsonElement valor = CorridaEmAndamento.corrida(servidor, "9001").get(campo);
        return valor == null || valor.isJsonNull() ? null : valor.isJsonPrimitive() ? valor.getAsString() : valor.toString();
    }

    private void tocarEvento(MainTaxistaActivity principal, String textoBotao, String registroNoServidor) {
        Button evento = principal.findViewById(R.id.btnEventoCorrida);
        assertEquals(textoBotao, evento.getText().toString());
        evento.performClick();
        if (registroNoServidor != null) {
            assertTrue(Telas.esperar(() -> registroNoServidor.equals(corrida("registro")), 15000));
            Telas.esperar(() -> !textoBotao.equals(evento.getText().toString()), 5000);
        }
    }

    @Test
    public void corridaVaiDaChegadaAoFimComAvaliacaoGuardadaNoServidor() throws Exception {
        MainTaxistaActivity principal = comCorrida("");
        assertTrue(Telas.textos(principal.findViewById(R.id.layCorrida)).contains("Passageiro: Ana Lima"));

        tocarEvento(principal, "Cheguei ao local", "C");
        tocarEvento(principal, "Passageiro a bordo", "E");
        assertEquals("E", corrida("status"));
        tocarEvento(principal, "Finalizar corrida", null);
        Dialog avaliacao = ShadowDialog.getLatestDialog();
        avaliacao.findViewById(R.id.btnNota4).performClick();
        avaliacao.findViewById(R.id.btnConfirmar).performClick();

        assertTrue(Telas.esperar(() -> "F".equals(corrida("status")), 15000));
        assertEquals("4", CorridaEmAndamento.corrida(servidor, "9001").getAsJsonObject("avaliacao").get("nota").getAsString());
        assertEquals(2, CorridaEmAndamento.corrida(servidor, "9001").getAsJsonArray("eventos").size());
        assertTrue(Telas.esperar(() -> !principal.findViewById(R.id.layCorrida).isShown(), 5000));

        // Depois da primeira corrida finalizada o servidor pede a nota NPS.
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("De 0 a 10, quanto você recomendaria o aplicativo a um colega?"), 15000));
        shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(9);
        assertTrue(Telas.esperar(() -> servidor.taxista("101").has("nps"), 15000));
        assertEquals("9", servidor.taxista("101").getAsJsonArray("nps").get(0).getAsJsonObject().get("nota").getAsString());
    }

    @Test
    public void motivoDeProximidadeFicaTravadoAntesDaEsperaECancelamentoEncerraACorrida() throws Exception {
        MainTaxistaActivity principal = comCorrida("");
        tocarEvento(principal, "Cheguei ao local", "C");
        principal.findViewById(R.id.btnCancelarCorrida).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Passageiro não apareceu"), 15000));
        android.app.AlertDialog dialogo = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView motivos = listView(dialogo.getWindow().getDecorView());
        assertTrue(Telas.textosDialogo().contains("Aguarde o tempo de espera no local de embarque para usar este motivo."));
        shadowOf(motivos).performItemClick(0);
        assertFalse(((CheckedTextView) motivos.getChildAt(0).findViewById(R.id.motivoCancelamento)).isChecked());
        shadowOf(motivos).performItemClick(1);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Telas.esperar(() -> "C".equals(corrida("status")), 15000));
        assertEquals("2", CorridaEmAndamento.corrida(servidor, "9001").getAsJsonObject("cancelamento").get("motivo_cancelamento_id").getAsString());
        assertTrue(Telas.esperar(() -> !principal.findViewById(R.id.layCorrida).isShown(), 5000));
    }

    @Test
    public void cancelamentoDoPassageiroVistoPeloPollingEncerraACorridaNaTela() throws Exception {
        MainTaxistaActivity principal = comCorrida("");
        CorridaEmAndamento.cancelarPeloCliente(servidor, "9001", "1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        new SE_StatusCorridaTaxista(principal).execute();

        assertTrue(Telas.esperar(() -> !principal.findViewById(R.id.layCorrida).isShown(), 15000));
        assertTrue(Telas.textosDialogo().contains("O passageiro cancelou a corrida."));
        assertEquals("", SolicitacaoSetupObj.carregar(principal).getSolicitacaoID());
    }

    @Test
    public void codigoDeColetaErradoERecusadoEOCertoLevaAoEmbarque() throws Exception {
        MainTaxistaActivity principal = comCorrida(", \"tipo_operacao\": \"E\", \"codigo_coleta\": \"4321\"");
        tocarEvento(principal, "Cheguei ao local", "C");
        EditText codigo = principal.findViewById(R.id.edtCodigoCorrida);
        assertTrue(codigo.isShown());
        codigo.setText("1111");
        principal.findViewById(R.id.btnValidarCodigoCorrida).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Código inválido."), 15000));
        assertEquals("C", corrida("registro"));

        ShadowDialog.getLatestDialog().dismiss();
        codigo.setText("4321");
        principal.findViewById(R.id.btnValidarCodigoCorrida).performClick();
        assertTrue(Telas.esperar(() -> "E".equals(corrida("registro")), 15000));
    }

    @Test
    public void finalizacaoSemConexaoFicaPendenteEOExecutorAReenvia() throws Exception {
        MainTaxistaActivity principal = comCorrida(", \"status\": \"E\", \"registro\": \"E\"");
        CorridaEmAndamento.semConexao(servidor, true);
        tocarEvento(principal, "Finalizar corrida", null);
        Dialog avaliacao = ShadowDialog.getLatestDialog();
        avaliacao.findViewById(R.id.btnNota5).performClick();
        avaliacao.findViewById(R.id.btnConfirmar).performClick();

        assertTrue(Telas.esperar(() -> !principal.findViewById(R.id.layCorrida).isShown(), 20000));
        assertEquals("E", corrida("status"));
        assertEquals(1, DadosPendentesOSSetupObj.carregar(principal).getListDadosPendentesOS().size());

        CorridaEmAndamento.semConexao(servidor, false);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        new SE_DadosPendentesOS(principal).execute();
        assertTrue(Telas.esperar(() -> "F".equals(corrida("status")), 15000));
        assertEquals("5", CorridaEmAndamento.corrida(servidor, "9001").getAsJsonObject("avaliacao").get("nota").getAsString());
        assertTrue(Telas.esperar(() -> DadosPendentesOSSetupObj.carregar(principal).getListDadosPendentesOS() == null
                || DadosPendentesOSSetupObj.carregar(principal).getListDadosPendentesOS().isEmpty(), 5000));
    }
}
