/*
 * Opens the manual ride-opening screen for logged-in driver 101 with door-pickup data required,
 * and checks two paths. In the first, a phone number finds a client, fills in the name and lets a
 * ride be opened on the server with that client's id and the typed address. In the second, missing
 * required fields block the request, and an unknown phone shows a not-found dialog.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbrirCorridaActivityTest {

    private ServidorDespacho servidor;
    private AbrirCorridaActivity tela;
    private EditText telefone;

    @Before
    public void logado() {
        servidor = ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        Telas.logado("101");
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        // Saved before buildActivity so the screen reads the setting when it is created.
        config.setExigirDadosMacaneta(true);
        config.salvar(ctx);
        tela = Robolectric.buildActivity(AbrirCorridaActivity.class).setup().get();
        telefone = tela.findViewById(R.id.edtTelefone);
    }

    @Test
    public void clienteAchadoPeloTelefoneECorridaAbertaNoServidor() {
        telefone.setText("11988887777");
        // The field formats while typing: 11988887777 becomes (11) 98888-7777.
        assertEquals("(11) 98888-7777", telefone.getText().toString());
        tela.findViewById(R.id.btnBuscarCliente).performClick();
        EditText nome = tela.findViewById(R.id.edtNome);
        assertTrue(Telas.esperar(() -> "Carlos Pereira".equals(nome.getText().toString()), 15000));
        // The search sends the phone with a three-digit area code, (011) 98888-7777, not in the
        // form shown on screen.
        assertEquals("(011) 98888-7777", servidor.ultimoPedido("solicitacao/pesquisaCliente").param("telefone"));

        ((EditText) tela.findViewById(R.id.edtEndereco)).setText("Rua Direita, 10");
        tela.findViewById(R.id.btnAbrirCorrida).performClick();
        // The confirmation carries a number assigned by the server, so it is matched by pattern.
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().stream().anyMatch(t -> t.matches("Corrida \\d+ aberta\\.")), 15000));
        ServidorDespacho.Pedido pedido = servidor.ultimoPedido("solicitacao20/nova");
        assertEquals("101", pedido.param("taxista_id"));
        // The ride goes out as a JSON string in the solicitacao parameter; cliente_id 301 is the
        // client found by the phone search.
        JsonObject solicitacao = JsonParser.parseString(pedido.param("solicitacao")).getAsJsonObject();
        assertEquals("301", solicitacao.get("cliente_id").getAsString());
        assertEquals("Rua Direita, 10", solicitacao.get("enderecoPassageiroMacaneta").getAsString());
    }

    @Test
    public void semOsDadosExigidosOuClienteDesconhecidoNaoAbre() {
        // With every field empty, the dialog appears during the click itself, so no wait is
        // needed, and no ride request is sent.
        tela.findViewById(R.id.btnAbrirCorrida).performClick();
        assertTrue(Telas.textosDialogo().contains(tela.getString(R.string.camposObrigatorios)));
        assertTrue(servidor.pedidos("solicitacao20/nova").isEmpty());

        // A phone number the server does not know.
        telefone.setText("21977776666");
        tela.findViewById(R.id.btnBuscarCliente).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Cliente não encontrado."), 15000));
    }
}
