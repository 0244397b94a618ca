/*
 * Logs in through the login screen and follows the session into the websocket held by WSManager.
 * The connection opens with the API token from the login, and a GPS fix sent over it is stored by
 * the server and answered with an area. Route messages without content are accepted, and a status
 * message with a forced logout ends the session and closes the connection. The polling service
 * started by the login is kept in a field so that @After can stop it.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.SegundoPlano;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.EnviarPosicaoIntentService;
import br.com.rensalio.taxi.drivermachine.standin.Posicao;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.taxista.LoginTaxistaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SegundoPlano.SonoReal.class)
public class WSManagerTest {

    private ServiceController<ControlPollingService> polling;

    @After
    public void parar() {
        SegundoPlano.parar(polling);
    }

    @Test
    public void conectaComOTokenDoLoginEnviaAPosicaoEStatusForcaOLogout() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        SegundoPlano.novoProcesso();
        Context ctx = RuntimeEnvironment.getApplication();
        // The login click sends these credentials, and a successful login starts a service, which
        // is what the wait below detects.
        LoginTaxistaActivity login = Robolectric.buildActivity(LoginTaxistaActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtLogin)).setText("joao@taxi.local");
        ((EditText) login.findViewById(R.id.edtSenha)).setText("senha123");
        login.findViewById(R.id.btnEntrar).performClick();
        // peekNextStartedService leaves the intent queued; the wait ends as soon as any service
        // start has been recorded.
        assertTrue(Telas.esperar(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 15000));
        polling = SegundoPlano.polling();

        // A configuração (primeira volta do polling) liga o websocket, aberto com o token do login.
        assertTrue(Telas.esperar(() -> Posicao.conectado("101"), 15000));
        // The websocket request path ends in the API token the login saved, so reading it back
        // from TaxiSetupObj gives the same path.
        assertNotNull(servidor.ultimoPedido("ws/" + TaxiSetupObj.carregar(ctx).getApiToken()));

        // Aberto, ele agenda o envio da posição; o servidor guarda e responde a área 1.
        SegundoPlano.gps(-23.561, -46.656);
        // Running the position service sends the injected fix over the open connection.
        SegundoPlano.rodar(EnviarPosicaoIntentService.class);
        assertTrue(Telas.esperar(() -> servidor.ultimoPedido("taxi/verticesArea") != null, 15000));
        assertEquals(-23.561, servidor.taxista("101").getAsJsonObject("posicao").get("lat").getAsDouble(), 1e-9);
        assertEquals("1", servidor.ultimoPedido("taxi/verticesArea").param("area_id"));
        // A positive timestamp shows the server acknowledged the position sent over the socket.
        assertTrue(WSManager.getInstance(ctx).getPosicaoWS().getUltimoAckEnvioPosicao() > 0);

        // Uma posição ou um status sem conteúdo é só registrado.
        WSManager.getInstance(ctx).receiveMessage("{\"type\":\"route\",\"name\":\"posicao\"}");
        WSManager.getInstance(ctx).receiveMessage("{\"type\":\"route\",\"name\":\"status\"}");

        // Um status com logout forçado desconecta o motorista e para os serviços.
        Posicao.enviarStatus(servidor, "101", true, "Sessão encerrada pela central.");
        assertTrue(Telas.esperar(() -> !TaxiSetupObj.carregar(ctx).getLogado(), 15000));
        // The saved session flag and the server's connection state are waited on separately,
        // because the logout and the disconnect are observed at different places.
        assertTrue(Telas.esperar(() -> !Posicao.conectado("101"), 15000));
    }
}
