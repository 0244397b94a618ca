/*
 * Drives TxmFirebaseMessagingService by calling onMessageReceived with hand-built pushes and
 * checks where each type ends up: at MessageController receivers, as a notification, as server
 * requests, as extra polling work, or as uploaded logs. Before each test the server starts,
 * process-wide singletons are reset, driver "101" is logged in and the service is created.
 * Afterwards polling and the websocket are closed. Real sleeping is shadowed in so the polling
 * loop waits instead of spinning.
 */
package br.com.rensalio.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;

import br.com.rensalio.taxi.drivermachine.DatabaseManager.AppLogsDatabase;
import br.com.rensalio.taxi.drivermachine.cadastro.CadastroBaseActivity;
import br.com.rensalio.taxi.drivermachine.cadastro.CadastroEtapaDadosPessoaisActivity;
import br.com.rensalio.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IDesafioStatusReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IPontoApoioReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.ISolicitacaoReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IStatusChangeReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.entities.LogCorrida;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.taxista.LoginTaxistaActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SegundoPlano.SonoReal.class)
public class TxmFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServidorDespacho servidor;
    private TxmFirebaseMessagingService servico;
    /**
     * Stays null unless a test starts polling; SegundoPlano.parar accepts null and then only
     * closes the websocket and clears MessageController.
     */
    private ServiceController<ControlPollingService> polling;

    @Before
    public void logado() {
        servidor = ServidorDespacho.iniciar();
        SegundoPlano.novoProcesso();
        Telas.logado("101");
        servico = Robolectric.buildService(TxmFirebaseMessagingService.class).create().get();
    }

    @After
    public void parar() {
        SegundoPlano.parar(polling);
    }

    @Test
    public void cadaPushChegaAEntradaDoMessageControllerQueFazOTrabalho() {
        MessageController mc = MessageController.getInstance(app);
        List<String> recebidos = new ArrayList<>();
        // Each receiver records its label plus the push type, so one list shows both which
        // receiver got a push and in what order.
        mc.addClientReceiver((IChatReceiver) m -> recebidos.add("chat " + tipo(m)));
        mc.addClientReceiver((ISolicitacaoReceiver) m -> recebidos.add("crédito " + tipo(m)));
        mc.addClientReceiver((IDesafioStatusReceiver) m -> recebidos.add("desafio " + tipo(m)));
        mc.addClientReceiver((IPontoApoioReceiver) m -> recebidos.add("ponto de apoio " + tipo(m)));
        mc.addClientReceiver((IStatusChangeReceiver) m -> recebidos.add("status " + tipo(m)));

        // Cada push vai às telas do seu tipo...
        for (String tipo : new String[]{"17", "110", "121", "122", "16", "40"})
            servico.onMessageReceived(push("pid", tipo));
        // One idle after all six pushes is enough. The expected list is in send order with one
        // entry per push, and both 121 and 122 go to the challenge receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("chat 17", "crédito 110", "desafio 121", "desafio 122", "ponto de apoio 16", "status 40"), recebidos);

        // ...ou vira aviso,
        for (String tipo : new String[]{"18", "116"}) {
            servico.onMessageReceived(push("pid", tipo, "message", "aviso " + tipo));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("aviso " + tipo, aviso());
        }

        // ...ou chega ao servidor: recebimento do ping, nova leitura da configuração,
        int configuracoes = servidor.pedidos("configuracao").size();
        servico.onMessageReceived(push("pid", "31", "id", "77"));
        servico.onMessageReceived(push("pid", "115"));
        // Requests come from network threads, so the test polls for up to 15 s until there is a
        // new configuracao request beyond the earlier count and a push receipt from "31".
        assertTrue(Telas.esperar(() -> servidor.pedidos("configuracao").size() > configuracoes
                && servidor.ultimoPedido("marcaAplicativo/notificarRecebimentoPush") != null, 15000));
        assertEquals("77", servidor.ultimoPedido("marcaAplicativo/notificarRecebimentoPush").param("push_id"));

        // ...ou força o polling a buscar as corridas e o status da corrida já.
        mc.iniciarServicos();
        polling = SegundoPlano.polling();
        assertTrue(Telas.esperar(() -> servidor.ultimoPedido("solicitacao20/listaDisponiveis") != null, 15000));
        // Lets the loop's first round settle for 500 ms before taking the count, so that an
        // increase within 2 s after push "19" follows from that push.
        Telas.esperar(() -> false, 500);
        int listas = servidor.pedidos("solicitacao20/listaDisponiveis").size();
        servico.onMessageReceived(push("pid", "19"));
        assertTrue(Telas.esperar(() -> servidor.pedidos("solicitacao20/listaDisponiveis").size() > listas, 2000));
        servico.onMessageReceived(push("pid", "112"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logou("Forçando chamada ao Status Corrida"));

        // O de logout desconecta; sem login só passam chat, alertas, logs e desafios disponíveis.
        servico.onMessageReceived(push("pid", "32"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TaxiSetupObj.carregar(app).getLogado());
        recebidos.clear();
        // After logout, five pushes that all reached receivers earlier are sent again; only "122"
        // and "17" are expected to get through, in that order.
        for (String tipo : new String[]{"110", "121", "122", "17", "40"})
            servico.onMessageReceived(push("pid", tipo));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("desafio 122", "chat 17"), recebidos);
    }

    @Test
    public void pedidoDeLogEnviaOLogGravado() throws Exception {
        // The row is inserted on another thread and joined before going on, so it is stored before
        // ride "555"'s log is requested by push.
        Thread gravar = new Thread(() -> {
            LogCorrida log = new LogCorrida();
            log.setDataHora(new Date());
            log.setSolicitacaoId("555");
            log.setLog("chegou ao passageiro");
            AppLogsDatabase.getDatabase(app).logCorridaDAO().insert(log);
        });
        gravar.start();
        gravar.join();
        // The registration opened keeps its entries in the sign-up log.
        CadastroBaseActivity.abrirTelaDeCadastro(Robolectric.buildActivity(LoginTaxistaActivity.class).setup().get());
        assertNotNull(Telas.seguirAte(CadastroEtapaDadosPessoaisActivity.class, 15000));

        // "120" with sid "555" brings the ride log request and "123" the sign-up log request; both
        // uploads go over the network and are awaited together.
        servico.onMessageReceived(push("pid", "120", "sid", "555"));
        servico.onMessageReceived(push("pid", "123"));

        assertTrue(Telas.esperar(() -> servidor.ultimoPedido("solicitacao/logCorrida") != null
                && servidor.ultimoPedido("taxista/logCadastro") != null, 15000));
        ServidorDespacho.Pedido corrida = servidor.ultimoPedido("solicitacao/logCorrida");
        assertEquals("555", corrida.param("solicitacao_id"));
        assertTrue(corrida.param("log_corrida").contains("chegou ao passageiro"));
        assertTrue(servidor.ultimoPedido("taxista/logCadastro").param("log_cadastro").contains("CadastroBaseActivity.abrirTelaDeCadastro()"));
        // The server must hold exactly one ride log for driver "101": the row inserted above.
        assertEquals(1, servidor.taxista("101").getAsJsonArray("logs_corrida").size());
    }

    /**
     * Arguments are read as key, value pairs; for example push("pid", "31", "id", "77") gives data
     * pid=31 and id=77.
     */
    private static RemoteMessage push(String... chavesValores) {
        Bundle dados = new Bundle();
        for (int i = 0; i < chavesValores.length; i += 2)
            dados.putString(chavesValores[i], chavesValores[i + 1]);
        return new RemoteMessage(dados);
    }

    private static String tipo(Object push) {
        return ((PushPayloadObj) push).getPushType();
    }

    private String aviso() {
        // Reads the text of notification 106 from the shadow NotificationManager, or null when
        // none has been posted.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(106);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static boolean logou(String mensagem) {
        return ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(l -> l.msg.equals(mensagem));
    }
}
