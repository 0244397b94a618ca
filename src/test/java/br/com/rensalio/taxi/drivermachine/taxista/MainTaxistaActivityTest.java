/*
 * Tests the driver's main screen against the local dispatch server: status changes, logout, ride
 * offers, challenges, nearby data, pending terms, scheduled rides, the credit notice, the CNH
 * expiry sheet and a ride in progress. Setup resets process-wide singletons and flags through
 * semCorridas, stores driver 101 as logged in and busy, starts the screen and advances the main
 * looper past its delayed request. Offer tests make the driver free and poll once through
 * livreComOfertas; ride tests accept an offer or call comCorrida, which puts a ride on the server
 * and restarts the screen so it loads it. Pollers run by hand through execute(), with the
 * simulated clock moved forward where time must pass.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.SegundoPlano;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.SE_CorridasDisponiveis;
import br.com.rensalio.taxi.drivermachine.TermosDeUsoActivity;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.AceitarCorridaService;
import br.com.rensalio.taxi.drivermachine.standin.Corridas;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.SE_DadosPendentesOS;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.SE_StatusCorridaTaxista;
import br.com.rensalio.taxi.drivermachine.obj.shared.DadosPendentesOSSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.CorridaEmAndamento;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import br.com.rensalio.taxi.drivermachine.taxista.msgs.MensagensActivity;
@RunWith(RobolectricTestRunner.class)
public class MainTaxistaActivityTest {

    /**
     * Replaced in each setup; requests received and the driver and ride records are read from it.
     */
    private ServidorDespacho servidor;
    private MainTaxistaActivity tela;
    /**
     * Kept so comCorrida can destroy the first screen before building a new one.
     */
    private ActivityController<MainTaxistaActivity> controlador;

    @Before
    public void logado() throws Exception {
        servidor = ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        // Runs before the driver is stored, so the TaxiSetupObj loaded next is not one a previous
        // test left in the static instance.
        semCorridas(ctx);
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setLogado(true);
        taxi.setTaxistaID("101");
        taxi.setLogin("joao@taxi.local");
        taxi.setNome("João da Silva");
        // Starts busy, so the first switch tap makes the driver free.
        taxi.setStatus(StatusTaxiEnum.OCUPADO);
        taxi.salvar(ctx);
        controlador = Robolectric.buildActivity(MainTaxistaActivity.class).setup();
        tela = controlador.get();
        // The overlay permission request the screen makes 2.3 s after it resumes comes now, under
        // the dialogs a test waits for, however fast the stand-in answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
    }

    /**
     * Each tap on the switch flips the server status, and the label follows.
     */
    @Test
    public void trocaDeStatusChegaAoServidor() {
        TextView status = tela.findViewById(R.id.txtStatus);
        assertEquals("Ocupado", status.getText().toString());

        tela.findViewById(R.id.swStatus).performClick();
        assertTrue(Telas.esperar(() -> "L".equals(servidor.taxista("101").get("status").getAsString()), 15000));
        // The wait's result is ignored; the assertion below then reports the label's actual text
        // if it never changed.
        Telas.esperar(() -> "Livre".equals(status.getText().toString()), 2000);
        assertEquals("Livre", status.getText().toString());

        tela.findViewById(R.id.swStatus).performClick();
        assertTrue(Telas.esperar(() -> "O".equals(servidor.taxista("101").get("status").getAsString()), 15000));
    }

    @Test
    public void sairVoltaAoLogin() {
        // Logout sends the driver id and clears the logged-in flag in the stored setup.
        tela.findViewById(R.id.btnSair).performClick();

        assertNotNull(Telas.seguirAte(LoginTaxistaActivity.class, 15000));
        assertEquals("101", servidor.ultimoPedido("taxista/logout").param("id"));
        assertFalse(TaxiSetupObj.carregar(tela).getLogado());
    }

    /** The process-wide state a previous test left (the driver and ride singletons, receivers, the accept and polling throttles, the challenges shown). */
    private static void semCorridas(Context ctx) {
        // SegundoPlano.estatico writes a static field by name; each of the four stored-setup
        // classes loses its cached instance.
        for (Class<?> c : new Class<?>[]{TaxiSetupObj.class, SolicitacaoSetupObj.class, RejeitarListSetupObj.class, CorridasDisponiveisTaxiObj.class})
            SegundoPlano.estatico(c, "instance", null);
        // 0 as the last accept time, so an accept here is not held back by one from a previous
        // test.
        SegundoPlano.estatico(AceitarCorridaService.class, "momentoAceite", 0L);
        // Clears the running flag the available-rides poll keeps across instances, so a poll a
        // test starts is not taken as already running.
        SegundoPlano.estatico(SE_CorridasDisponiveis.class, "running", false);
        SegundoPlano.estatico(MessageController.class, "instance", null);
        // Shared settings: scheduled rides shown, 60 s to answer an offer, challenges hidden;
        // tests that need challenges turn them on.
        ConfiguracaoTaxistaSetupObj.carregar(ctx).setExibir_programadas(true);
        ConfiguracaoTaxistaSetupObj.carregar(ctx).setTempo_espera(60);
        ConfiguracaoTaxistaSetupObj.carregar(ctx).setExibirDesafios(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Every text under the main screen's decor view.
     */
    private List<String> textosTela() {
        return Telas.textos(tela.getWindow().getDecorView());
    }

    /** LIVRE by the switch, then the available-rides executor polls the stand-in. */
    private void livreComOfertas() {
        // The server must record the free status before polling, so offers are asked for as a free
        // driver; the poll runs once and the first offer's address is awaited.
        tela.findViewById(R.id.swStatus).performClick();
        assertTrue(Telas.esperar(() -> "L".equals(servidor.taxista("101").get("status").getAsString()), 15000));
        new SE_CorridasDisponiveis(tela).execute();
        assertTrue(Telas.esperar(() -> textosTela().contains("Rua Augusta, 500"), 15000));
    }

    /**
     * Taps the button with the given id in the given row of the offers list; row 0 is the first
     * offer.
     */
    private void clicarNaOferta(int linha, int botao) {
        ((ViewGroup) tela.findViewById(R.id.lstCorridas)).getChildAt(linha).findViewById(botao).performClick();
    }

    @Test
    public void corridaOferecidaApareceEAceitaViraACorridaAtual() {
        livreComOfertas();
        assertTrue(textosTela().containsAll(List.of("Consolação - São Paulo", "1,2 km de você", "Avenida Rebouças, 1200")));
        View oferta = ((ViewGroup) tela.findViewById(R.id.lstCorridas)).getChildAt(0);
        // Positive height and a visible rect show the row was laid out and is on screen, not
        // merely present.
        assertTrue(oferta.getHeight() > 0 && oferta.getGlobalVisibleRect(new Rect()));
        // Two display registrations, one for each of the two offers listed.
        assertTrue(Telas.esperar(() -> servidor.pedidos("solicitacao/registroExibicao").size() == 2, 5000));
        assertEquals("101", servidor.ultimoPedido("solicitacao/registroExibicao").param("taxista_id"));

        // Accepting assigns ride 9001 to driver 101 on the server, marks the driver busy, stores
        // the accepted ride locally and removes the other offer.
        clicarNaOferta(0, R.id.btnAceitarCorrida);
        assertTrue(Telas.esperar(() -> tela.findViewById(R.id.layCorridaAtual).getVisibility() == View.VISIBLE, 15000));
        assertEquals("101", Corridas.corrida(servidor, "9001").get("taxista_id").getAsString());
        assertEquals("A", Corridas.corrida(servidor, "9001").get("status").getAsString());
        assertEquals("O", servidor.taxista("101").get("status").getAsString());
        // The current ride label joins the pickup address and district with a dash.
        assertEquals("Rua Augusta, 500 - Consolação", ((TextView) tela.findViewById(R.id.txtCorridaAtual)).getText().toString());
        assertEquals("Ocupado", ((TextView) tela.findViewById(R.id.txtStatus)).getText().toString());
        assertTrue(SolicitacaoSetupObj.carregar(tela).isOrderAccepted());
        assertFalse(textosTela().contains("Avenida Rebouças, 1200"));
    }

    @Test
    public void corridaQueOutroTaxistaPegouERecusadaComAMensagemDoServidor() throws Exception {
        livreComOfertas();
        // Driver 102 takes ride 9001 by a direct POST before this driver taps accept; close()
        // releases the response.
        Request outro = new Request.Builder().url("http://localhost:" + ServidorDespacho.PORTA + "/api/solicitacao/aceitar")
                .post(new FormBody.Builder().add("id", "9001").add("taxista_id", "102").build()).build();
        new OkHttpClient().newCall(outro).execute().close();

        clicarNaOferta(0, R.id.btnAceitarCorrida);
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Esta corrida já foi aceita por outro taxista."), 15000));
        assertEquals("102", Corridas.corrida(servidor, "9001").get("taxista_id").getAsString());
        // After the refusal the stored request id is an empty string and the offer has left the
        // list.
        assertEquals("", SolicitacaoSetupObj.carregar(tela).getSolicitacaoID());
        assertFalse(textosTela().contains("Rua Augusta, 500"));
    }

    @Test
    public void corridaRejeitadaNaoEOferecidaDeNovo() {
        livreComOfertas();
        // The rejected offer disappears at once, before the server has recorded the rejection.
        clicarNaOferta(0, R.id.btnRejeitarCorrida);
        assertFalse(textosTela().contains("Rua Augusta, 500"));
        assertTrue(Telas.esperar(() -> Corridas.corrida(servidor, "9001").has("rejeitada_por"), 15000));
        assertEquals("101", Corridas.corrida(servidor, "9001").getAsJsonArray("rejeitada_por").get(0).getAsString());

        // Counted before polling, so the wait below sees a new request rather than an old one.
        int pedidos = servidor.pedidos("solicitacao20/listaDisponiveis").size();
        new SE_CorridasDisponiveis(tela).execute();
        assertTrue(Telas.esperar(() -> servidor.pedidos("solicitacao20/listaDisponiveis").size() > pedidos, 15000));
        // Waiting on false just lets 500 ms pass, so the new response is on screen before the list
        // is read.
        Telas.esperar(() -> false, 500);
        assertFalse(textosTela().contains("Rua Augusta, 500"));
        assertTrue(textosTela().contains("Avenida Rebouças, 1200"));
    }

    @Test
    public void ofertaSemRespostaNoTempoContaComoIgnorada() {
        livreComOfertas();
        // 61 s is past the 60 s answer time set in semCorridas, so both listed offers expire as
        // ignored, giving 2, and the empty-list text appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, TaxiSetupObj.carregar(tela).getQuantidadeSolicitacoesIgnoradas());
        assertTrue(textosTela().contains(tela.getString(R.string.sem_corridas)));
    }

    /**
     * Feeds a position to the location retriever and turns challenges on, then builds a fresh main
     * screen that starts with both; GPSDataObj takes longitude first, then latitude.
     */
    private MainTaxistaActivity principalEm(double lat, double lng) {
        LocationGooglePlayRetriever.getInstance(tela).didReceiveNewLocationFix(new GPSDataObj(lng, lat));
        ConfiguracaoTaxistaSetupObj.carregar(tela).setExibirDesafios(true);
        return Robolectric.buildActivity(MainTaxistaActivity.class).setup().get();
    }

    @Test
    public void desafioListadoParticipadoMostraProgresso() {
        MainTaxistaActivity principal = principalEm(-23.5614, -46.6558);
        ViewGroup desafios = principal.findViewById(R.id.layDesafios);
        // Two challenge cards; their texts are read in order across both.
        assertTrue(Telas.esperar(() -> desafios.getChildCount() == 2, 15000));
        assertEquals(Arrays.asList("Corridas da semana", "Faça 20 corridas até domingo", "Disponível", "Participar",
                "Madrugada", "10 corridas entre 0h e 5h", "Programado"), Telas.textos(desafios));

        // Joining the first card sends the participation and a progress request for challenge 1,
        // stores 1 as the active challenge and relabels the card.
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
        // Challenges are turned on for the screen already open, then a push with pid 122 goes to
        // the messaging service.
        ConfiguracaoTaxistaSetupObj.carregar(tela).setExibirDesafios(true);
        int pedidos = servidor.pedidos("desafioTaxista/").size();
        Bundle push = new Bundle();
        push.putString("pid", "122");
        Robolectric.setupService(TxmFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        ViewGroup desafios = tela.findViewById(R.id.layDesafios);
        assertTrue(Telas.esperar(() -> desafios.getChildCount() == 2, 15000));
        // More challenge requests than before shows the push made the screen ask again.
        assertTrue(servidor.pedidos("desafioTaxista/").size() > pedidos);
    }

    @Test
    public void areasDinamicasETaxistasProximosDaPosicao() {
        MainTaxistaActivity principal = principalEm(-23.5614, -46.6558);
        TextView taxistas = principal.findViewById(R.id.txtTaxistasProximos);
        assertTrue(Telas.esperar(() -> "Taxistas próximos: 2".equals(taxistas.getText().toString()), 15000));
        TextView areas = principal.findViewById(R.id.txtAreasDinamicas);
        assertTrue(Telas.esperar(() -> areas.getText().toString().matches("Paulista: fator 1.5\\nCongonhas: fator 1.2"), 15000));
        // The latitude sent is the one fed to principalEm.
        assertEquals("-23.5614", servidor.ultimoPedido("dinamica/areasProximasFatores").param("lat"));
    }

    @Test
    public void ficarLivreComTermosPendentesAbreOsTermosESegueOcupadoSeRecusados() {
        // The flag is set on the shared configuration and reset in finally, so later tests never
        // start with it.
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(tela);
        config.setAceite_pendente(true);
        try {
            tela.findViewById(R.id.swStatus).performClick();
            // One-element array so the lambda can keep the started intent it finds.
            ShadowActivity.IntentForResult[] aberta = {null};
            assertTrue(Telas.esperar(() -> (aberta[0] = shadowOf(tela).getNextStartedActivityForResult()) != null, 15000));
            assertEquals(TermosDeUsoActivity.class.getName(), aberta[0].intent.getComponent().getClassName());

            // The terms screen is built from the intent the main screen started for a result.
            TermosDeUsoActivity termos = Robolectric.buildActivity(TermosDeUsoActivity.class, aberta[0].intent).setup().get();
            termos.findViewById(R.id.btnBack).performClick();
            AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Ficar ocupado", aviso.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Telas.esperar(termos::isFinishing, 2000));
            // The result goes to the main screen by hand, with whatever code the terms screen set.
            shadowOf(tela).receiveResult(aberta[0].intent, shadowOf(termos).getResultCode(), null);

            Telas.esperar(() -> false, 300);
            // The pause lets the result be handled; the switch stays off and no status request was
            // sent.
            assertFalse(((CompoundButton) tela.findViewById(R.id.swStatus)).isChecked());
            assertNull(servidor.ultimoPedido("taxi/status"));

            // Accepted, the terms screen clears the pending flag and answers OK.
            config.setAceite_pendente(false);
            // RESULT_OK with the flag cleared lets the change through, and the server records the
            // free status.
            shadowOf(tela).receiveResult(aberta[0].intent, Activity.RESULT_OK, null);
            assertTrue(Telas.esperar(() -> "L".equals(servidor.taxista("101").get("status").getAsString()), 15000));
        } finally {
            config.setAceite_pendente(false);
        }
    }

    @Test
    public void programadasMostraAsCorridasDoServidor() {
        tela.findViewById(R.id.btnProgramadas).performClick();
        assertTrue(Telas.esperar(() -> Telas.textos(tela.findViewById(R.id.lstProgramadas)).contains("Rua Vergueiro, 3000"), 15000));
        // Scheduled rides are requested for driver 101 and listed with a destination line.
        assertEquals("101", servidor.ultimoPedido("solicitacao20/listaProgramadas").param("taxista_id"));
        assertTrue(Telas.textos(tela.findViewById(R.id.lstProgramadas)).contains("Destino: Rodoviária do Tietê"));
    }

    @Test
    public void carteiraAbreOExtratoEAvisoDeCreditoSomeAoToque() {
        tela.findViewById(R.id.btnCarteira).performClick();
        // The wallet button starts the statement screen; the credit notice starts hidden.
        assertEquals(ExtratoActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, tela.findViewById(R.id.txtAvisoCredito).getVisibility());

        // o aviso que o polling deixou, mostrado desde a abertura do app
        TaxiSetupObj taxi = TaxiSetupObj.carregar(tela);
        taxi.setAviso_credito("Seu saldo está acabando.");
        taxi.setExibirAvisoCredito(true);
        // A new main screen reads the notice set above and shows it.
        MainTaxistaActivity outra = Robolectric.buildActivity(MainTaxistaActivity.class).setup().get();
        TextView aviso = outra.findViewById(R.id.txtAvisoCredito);
        assertEquals(View.VISIBLE, aviso.getVisibility());
        assertEquals("Seu saldo está acabando.", aviso.getText().toString());
        // Tapping the notice hides it and clears the flag in the stored setup.
        aviso.performClick();
        assertEquals(View.GONE, aviso.getVisibility());
        assertFalse(TaxiSetupObj.carregar(tela).isExibirAvisoCredito());
    }

    @Test
    public void vencimentoDaCnhNaoPreenchidoEPedidoEEnviado() {
        // Switches the stored driver to 102 with flag 7 and loads its data, which reports the CNH
        // expiry state as N.
        TaxiSetupObj taxi = TaxiSetupObj.carregar(tela);
        taxi.setTaxistaID("102");
        taxi.setBandeira_id("7");
        boolean[] carregado = {false};
        DadosCondutorUtil.carregarDados(tela, false, true, () -> carregado[0] = true);
        assertTrue(Telas.esperar(() -> carregado[0], 15000));
        assertEquals("N", taxi.getStatusVencimentoCNH());

        Robolectric.buildActivity(MainTaxistaActivity.class).setup();
        // The first BottomSheetDialog among the dialogs shown; get() fails the test if there is
        // none.
        Dialog folha = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomSheetDialog).findFirst().get();
        assertTrue(folha.isShowing());
        Button atualizar = folha.findViewById(R.id.btnAtualizar);
        // Update stays disabled until a date is chosen.
        assertFalse(atualizar.isEnabled());
        folha.findViewById(R.id.viewFieldCNH).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 2 reaches the server as 03.
        calendario.updateDate(2031, 2, 10);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Telas.esperar(atualizar::isEnabled, 2000));
        atualizar.performClick();

        // Once sent, the sheet closes, the server holds the date in year-month-day form and the
        // stored state becomes P.
        assertTrue(Telas.esperar(() -> !folha.isShowing(), 15000));
        assertEquals("2031-03-10", servidor.taxista("102").get("dataVencimentoCNH").getAsString());
        assertEquals("P", taxi.getStatusVencimentoCNH());
    }

    @Test
    public void cnhPedidaDeNovoComAFolhaAbertaSoTrocaOQueVemDepois() {
        // With state N and driver-entered expiry allowed, the date is asked for twice while the
        // sheet is open; the sheet stays up and neither callback has run.
        TaxiSetupObj taxi = TaxiSetupObj.carregar(tela);
        taxi.setStatusVencimentoCNH("N");
        taxi.setPermitirVencimentoCNHTaxista(true);
        CNHNaoPreenchidaController cnh = new CNHNaoPreenchidaController(tela);
        int[] seguiu = {0};
        cnh.exigirDataVencimento(() -> seguiu[0]++);
        cnh.exigirDataVencimento(() -> seguiu[0]++);
        assertTrue(cnh.isBottomSheetShowing());
        assertEquals(0, seguiu[0]);
    }

    // ------------------------------------------------------------------ corrida em andamento

    /**
     * A ride João took earlier on the server; nothing of it is held on the phone yet (a new login,
     * a new phone): the main screen asks the server for it.
     */
    private MainTaxistaActivity comCorrida(String extra) throws Exception {
        // extra is appended inside the object, so it must start with a comma; a key it repeats,
        // such as id or status, replaces the default because the parser keeps the later value.
        JsonObject corrida = JsonParser.parseString("{\"id\": \"9501\", \"nome_passageiro\": \"Ana Lima\", \"endereco\": \"Rua Augusta, 500\","
                + " \"endereco_desejado\": \"Avenida Paulista, 1000\", \"valor\": 25.5, \"tipo_pagamento\": \"D\","
                + " \"taxista_id\": \"101\", \"status\": \"A\"" + extra + "}").getAsJsonObject();
        CorridaEmAndamento.atribuir(servidor, corrida);
        // Clearing the stored request leaves nothing local, so the new screen must ask the server.
        SolicitacaoSetupObj.carregar(tela).limpar(tela);
        // The setup screen is destroyed first, so only the new one reacts to the ride.
        controlador.pause().stop().destroy();
        controlador = Robolectric.buildActivity(MainTaxistaActivity.class).setup();
        MainTaxistaActivity principal = controlador.get();
        assertTrue(Telas.esperar(() -> principal.findViewById(R.id.layCorrida).isShown(), 15000));
        return principal;
    }

    private String corrida(String campo) {
        return corrida("9501", campo);
    }

    /**
     * Returns null for a missing or JSON-null field, plain text for a primitive, and JSON text for
     * an object or array.
     */
    private String corrida(String id, String campo) {
        JsonElement valor = Corridas.corrida(servidor, id).get(campo);
        return valor == null || valor.isJsonNull() ? null : valor.isJsonPrimitive() ? valor.getAsString() : valor.toString();
    }

    private void tocarEvento(MainTaxistaActivity principal, String textoBotao, String registroNoServidor) {
        tocarEvento(principal, "9501", textoBotao, registroNoServidor);
    }

    /**
     * Asserts the button label before tapping. With a register code, it waits for the server to
     * store it, then up to 5 s for the label to change, ignoring whether it did; null skips both
     * waits, for taps that open a dialog first.
     */
    private void tocarEvento(MainTaxistaActivity principal, String id, String textoBotao, String registroNoServidor) {
        Button evento = principal.findViewById(R.id.btnEventoCorrida);
        assertEquals(textoBotao, evento.getText().toString());
        evento.performClick();
        if (registroNoServidor != null) {
            assertTrue(Telas.esperar(() -> registroNoServidor.equals(corrida(id, "registro")), 15000));
            Telas.esperar(() -> !textoBotao.equals(evento.getText().toString()), 5000);
        }
    }

    /**
     * Accepts an offer and runs it through arrival, boarding and finishing with a rating of 4.
     */
    @Test
    public void corridaAceitaVaiDaChegadaAoFimComAvaliacaoGuardadaNoServidor() {
        livreComOfertas();
        clicarNaOferta(0, R.id.btnAceitarCorrida);
        assertTrue(Telas.esperar(() -> tela.findViewById(R.id.layCorrida).isShown(), 15000));
        assertTrue(Telas.textos(tela.findViewById(R.id.layCorrida)).contains("Destino: Aeroporto de Congonhas"));

        tocarEvento(tela, "9001", "Cheguei ao local", "C");
        tocarEvento(tela, "9001", "Passageiro a bordo", "E");
        assertEquals("E", corrida("9001", "status"));
        tocarEvento(tela, "9001", "Finalizar corrida", null);
        Dialog avaliacao = ShadowDialog.getLatestDialog();
        avaliacao.findViewById(R.id.btnNota4).performClick();
        avaliacao.findViewById(R.id.btnConfirmar).performClick();

        assertTrue(Telas.esperar(() -> "F".equals(corrida("9001", "status")), 15000));
        assertEquals("4", Corridas.corrida(servidor, "9001").getAsJsonObject("avaliacao").get("nota").getAsString());
        // Arrival and boarding each added one event.
        assertEquals(2, Corridas.corrida(servidor, "9001").getAsJsonArray("eventos").size());
        assertTrue(Telas.esperar(() -> !tela.findViewById(R.id.layCorrida).isShown(), 5000));
        assertTrue(Telas.esperar(() -> textosTela().contains("Avenida Rebouças, 1200"), 15000));
        assertFalse(textosTela().contains("Rua Augusta, 500"));
        // After finishing, the ride's technical sheet is started with ride id 9001.
        assertEquals("9001", shadowOf(tela).getNextStartedActivity().getStringExtra(FichaTecnicaActivity.INTENT_SOLICITACAO_ID));

        // Depois da primeira corrida finalizada o servidor pede a nota NPS.
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("De 0 a 10, quanto você recomendaria o aplicativo a um colega?"), 15000));
        // The NPS list starts at 0, so item 9 sends the score 9.
        shadowOf(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(9);
        assertTrue(Telas.esperar(() -> servidor.taxista("101").has("nps"), 15000));
        assertEquals("9", servidor.taxista("101").getAsJsonArray("nps").get(0).getAsJsonObject().get("nota").getAsString());
    }

    @Test
    public void corridaAceitaVoltaNumaNovaSessaoSemNadaGuardadoNoAparelho() throws Exception {
        MainTaxistaActivity principal = comCorrida("");
        assertTrue(Telas.textos(principal.findViewById(R.id.layCorrida)).containsAll(List.of("Aceita", "Passageiro: Ana Lima",
                "Embarque: Rua Augusta, 500", "Destino: Avenida Paulista, 1000", "25,50 · Dinheiro", "Cheguei ao local")));
        // The active ride was asked for with driver 101, and its id is now stored locally.
        assertEquals("101", servidor.ultimoPedido("solicitacao30/ativa").param("taxista_id"));
        assertEquals("9501", SolicitacaoSetupObj.carregar(principal).getSolicitacaoID());
    }

    @Test
    public void motivoDeProximidadeFicaTravadoAntesDaEsperaECancelamentoEncerraACorrida() throws Exception {
        MainTaxistaActivity principal = comCorrida("");
        tocarEvento(principal, "Cheguei ao local", "C");
        principal.findViewById(R.id.btnCancelarCorrida).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Passageiro não apareceu"), 15000));
        android.app.AlertDialog dialogo = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView motivos = Telas.listView(dialogo.getWindow().getDecorView());
        assertTrue(Telas.textosDialogo().contains("Aguarde o tempo de espera no local de embarque para usar este motivo."));
        // Item 0 stays unchecked when tapped, since the required waiting time has not passed; item
        // 1 is then picked and confirmed.
        shadowOf(motivos).performItemClick(0);
        assertFalse(((CheckedTextView) motivos.getChildAt(0).findViewById(R.id.motivoCancelamento)).isChecked());
        shadowOf(motivos).performItemClick(1);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Telas.esperar(() -> "C".equals(corrida("status")), 15000));
        // The second reason is recorded as reason id 2, and the ride leaves the screen.
        assertEquals("2", Corridas.corrida(servidor, "9501").getAsJsonObject("cancelamento").get("motivo_cancelamento_id").getAsString());
        assertTrue(Telas.esperar(() -> !principal.findViewById(R.id.layCorrida).isShown(), 5000));
    }

    @Test
    public void cancelamentoDoPassageiroVistoPeloPollingEncerraACorridaNaTela() throws Exception {
        MainTaxistaActivity principal = comCorrida("");
        // The passenger cancels on the server; the clock moves 31 s ahead before the status poll
        // runs once.
        CorridaEmAndamento.cancelarPeloCliente(servidor, "9501", "1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        new SE_StatusCorridaTaxista(principal).execute();

        assertTrue(Telas.esperar(() -> !principal.findViewById(R.id.layCorrida).isShown(), 15000));
        assertTrue(Telas.textosDialogo().contains("Corrida cancelada. Cancelamento: Passageiro."));
        // The screen closes the ride, shows the cancellation and clears the stored request id.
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
        // A wrong code leaves the register at C.
        assertEquals("C", corrida("registro"));

        // The error dialog is dismissed before the second try.
        ShadowDialog.getLatestDialog().dismiss();
        codigo.setText("4321");
        principal.findViewById(R.id.btnValidarCodigoCorrida).performClick();
        assertTrue(Telas.esperar(() -> "E".equals(corrida("registro")), 15000));
    }

    @Test
    public void finalizacaoSemConexaoFicaPendenteEOExecutorAReenvia() throws Exception {
        // The device's network info is kept so each case can restore it.
        ConnectivityManager cm = (ConnectivityManager) tela.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // 9501: o servidor não responde; 9502: o aparelho está sem rede.
        for (String id : List.of("9501", "9502")) {
            // extra overrides id, status and register, so each case starts with the passenger on
            // board.
            MainTaxistaActivity principal = comCorrida(", \"id\": \"" + id + "\", \"status\": \"E\", \"registro\": \"E\"");
            CorridaEmAndamento.semConexao(servidor, id.equals("9501"));
            // Null network info makes the device look offline for 9502 only.
            shadowOf(cm).setActiveNetworkInfo(id.equals("9502") ? null : rede);
            tocarEvento(principal, "Finalizar corrida", null);
            Dialog avaliacao = ShadowDialog.getLatestDialog();
            avaliacao.findViewById(R.id.btnNota5).performClick();
            avaliacao.findViewById(R.id.btnConfirmar).performClick();

            // The panel closes although the server still shows E, and one pending finish is
            // stored.
            assertTrue(Telas.esperar(() -> !principal.findViewById(R.id.layCorrida).isShown(), 20000));
            assertEquals("E", corrida(id, "status"));
            assertEquals(1, DadosPendentesOSSetupObj.carregar(principal).getListDadosPendentesOS().size());

            CorridaEmAndamento.semConexao(servidor, false);
            shadowOf(cm).setActiveNetworkInfo(rede);
            // Four minutes on, the pending-data executor resends; the server ends at F with rating
            // 5 and the pending list is emptied or removed.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
            new SE_DadosPendentesOS(principal).execute();
            assertTrue(Telas.esperar(() -> "F".equals(corrida(id, "status")), 15000));
            assertEquals("5", Corridas.corrida(servidor, id).getAsJsonObject("avaliacao").get("nota").getAsString());
            assertTrue(Telas.esperar(() -> DadosPendentesOSSetupObj.carregar(principal).getListDadosPendentesOS() == null
                    || DadosPendentesOSSetupObj.carregar(principal).getListDadosPendentesOS().isEmpty(), 5000));
        }
    }

    @Test
    public void rotaFotoLigacaoEMensagensDaCorrida() throws Exception {
        // One unconfirmed stop, used by the route dialog, then the photo, call and chat buttons
        // are checked.
        MainTaxistaActivity principal = comCorrida(", \"paradas\": [{\"id\": \"71\", \"endereco\": \"Rua Oscar Freire, 900\", \"confirmada\": false}]");
        principal.findViewById(R.id.btnRota).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().containsAll(List.of("Embarque", "Rua Augusta, 500", "Parada",
                "Rua Oscar Freire, 900", "Destino", "Avenida Paulista, 1000")), 15000));
        ShadowDialog.getLatestDialog().dismiss();

        principal.findViewById(R.id.btnFotoPassageiro).performClick();
        // The photo opens as a full-screen fragment over android.R.id.content, requested as
        // passageiro-9501; back removes it.
        assertTrue(Telas.esperar(() -> principal.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FotoPassageiroTelaCheiaFragment, 15000));
        assertTrue(Telas.textos(principal.getWindow().getDecorView()).contains("A foto do passageiro fica desfocada até o embarque."));
        assertEquals("passageiro-9501", servidor.ultimoPedido("foto").param("id"));
        principal.onBackPressed();
        assertFalse(principal.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FotoPassageiroTelaCheiaFragment);

        principal.findViewById(R.id.btnLigarPassageiro).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Ligação solicitada. Aguarde o seu telefone tocar."), 15000));
        // The call is recorded with taxista as the requester.
        assertEquals("taxista", Corridas.corrida(servidor, "9501").getAsJsonArray("ligacoes").get(0).getAsJsonObject().get("responsavel").getAsString());

        principal.findViewById(R.id.btnChatCorrida).performClick();
        MensagensActivity chat = Telas.seguirAte(MensagensActivity.class, 15000);
        assertEquals("Corrida 9501", ((TextView) chat.findViewById(R.id.txtHeader)).getText().toString());
    }

    @Test
    public void paradaDeEntregaComComprovanteECodigoDoPedidoEPixPresencial() throws Exception {
        MainTaxistaActivity principal = comCorrida(", \"status\": \"E\", \"registro\": \"E\", \"tipo_operacao\": \"E\", \"tipo_pagamento\": \"X\","
                + " \"codigo_confirmacao\": \"9876\", \"paradas\": [{\"id\": \"71\", \"endereco\": \"Rua Oscar Freire, 900\", \"confirmada\": false}]");
        principal.findViewById(R.id.btnComprovante).performClick();
        // The receipt button starts an activity for a result, returned by hand with a small bitmap
        // in the data extra, the extra a camera thumbnail uses.
        ShadowActivity.IntentForResult camera = shadowOf(principal).getNextStartedActivityForResult();
        Intent foto = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(principal).receiveResult(camera.intent, Activity.RESULT_OK, foto);
        assertTrue(Telas.esperar(() -> Corridas.corrida(servidor, "9501").has("comprovantes"), 15000));
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Comprovante enviado."), 5000));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) principal.findViewById(R.id.edtCodigoCorrida)).setText("9876");
        principal.findViewById(R.id.btnValidarCodigoCorrida).performClick();
        // The right confirmation code moves the register to R and records a stop event with the
        // stop id and a receipt file named from ride and stop ids.
        assertTrue(Telas.esperar(() -> "R".equals(corrida("registro")), 15000));
        JsonObject parada = Corridas.corrida(servidor, "9501").getAsJsonArray("eventos").get(0).getAsJsonObject();
        assertEquals("71", parada.get("solicitacao_parada_id").getAsString());
        assertEquals("9501-71.jpg", parada.get("comprovante_parada").getAsString());

        // Result ignored; the Pix button is tapped next and the server records the notification.
        Telas.esperar(() -> principal.findViewById(R.id.btnPixPresencial).isShown(), 5000);
        principal.findViewById(R.id.btnPixPresencial).performClick();
        assertTrue(Telas.esperar(() -> Corridas.corrida(servidor, "9501").has("pix_presencial_notificado"), 15000));
    }

    @Test
    public void pertoDoEmbarqueOPollingRegistraOsArredores() throws Exception {
        // The position fed next differs from these pickup coordinates by 0.0005 in latitude and
        // 0.001 in longitude.
        MainTaxistaActivity principal = comCorrida(", \"lat_partida\": -23.5560, \"lng_partida\": -46.6620");
        LocationGooglePlayRetriever.getInstance(principal).didReceiveNewLocationFix(new GPSDataObj(-46.6630, -23.5565));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        new SE_StatusCorridaTaxista(principal).execute();

        assertTrue(Telas.esperar(() -> Corridas.corrida(servidor, "9501").has("eventos"), 15000));
        assertEquals("A", Corridas.corrida(servidor, "9501").getAsJsonArray("eventos").get(0).getAsJsonObject().get("registro").getAsString());
        // The poll records an event with register A while the ride's own register stays unset.
        assertNull(corrida("registro"));
    }
}
