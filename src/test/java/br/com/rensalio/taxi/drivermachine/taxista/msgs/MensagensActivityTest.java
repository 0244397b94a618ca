/*
 * Checks the message screen of conversation "1" for taxista 101. It covers the empty-message
 * refusal, quick replies fetched because the configuration asked for them, and a sent message
 * reaching the server and the list. It also checks chat pushes, which join the open conversation
 * or, for another conversation, become a notification. The @Before turns on
 * atualizarMsgsInstantaneas, opens the screen with a Conversa extra and waits for its three
 * messages; @After pauses it. Pushes come from ConversasActivityTest.pushDeChat.
 */
package br.com.rensalio.taxi.drivermachine.taxista.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.rensalio.taxi.drivermachine.obj.json.Conversa;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MensagensActivityTest {

    private ServidorDespacho servidor;
    private ActivityController<MensagensActivity> controle;
    private MensagensActivity tela;
    private ListView lista;

    @Before
    public void conversaDaCentralAberta() {
        servidor = ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        Telas.logado("101");
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        config.setAtualizarMsgsInstantaneas(true);
        // Saved before the screen is built, so the flag is already set when the screen starts. The
        // first test later waits for it to read false.
        config.salvar(ctx);
        // Only id and assunto are set. The id "1" is also the conversation targeted by the pushes
        // below.
        Conversa conversa = new Conversa();
        conversa.id = "1";
        conversa.assunto = "Central";
        controle = Robolectric.buildActivity(MensagensActivity.class,
                new Intent(ctx, MensagensActivity.class).putExtra("br.com.rensalio.drivermachine", conversa)).setup();
        tela = controle.get();
        lista = tela.findViewById(R.id.listaMensagens);
        assertTrue(Telas.esperar(() -> lista.getCount() == 3, 15000));
    }

    /** A screen left shown would keep receiving the next tests' chat pushes. */
    @After
    public void fecharTela() {
        controle.pause();
    }

    @Test
    public void mensagemEnviadaChegaAoServidorEApareceNaConversa() {
        assertEquals("Central: Bom dia, João.", lista.getItemAtPosition(0));
        EditText texto = tela.findViewById(R.id.edtMensagem);
        // The text field must be laid out wider than half the list.
        assertTrue(texto.getWidth() > lista.getWidth() / 2);

        // Sending with the field empty shows mensagem_vazia and makes no enviaMensagem request.
        tela.findViewById(R.id.btnEnviar).performClick();
        assertTrue(Telas.textosDialogo().contains(tela.getString(R.string.mensagem_vazia)));
        assertTrue(servidor.pedidos("mensagem/enviaMensagem").isEmpty());

        // As respostas rápidas vêm do servidor porque a configuração pediu.
        assertTrue(Telas.esperar(() -> !ConfiguracaoTaxistaSetupObj.carregar(tela).isAtualizarMsgsInstantaneas(), 15000));
        tela.findViewById(R.id.btnMensagensRapidas).performClick();
        // Item 0 of the quick replies dialog is "A caminho", which fills the text field.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("A caminho", texto.getText().toString());

        tela.findViewById(R.id.btnEnviar).performClick();
        // The sent message is added as row 3, after the three loaded ones, prefixed with "Você: ".
        // The text field is cleared afterwards.
        assertTrue(Telas.esperar(() -> lista.getCount() == 4, 15000));
        assertEquals("Você: A caminho", lista.getItemAtPosition(3));
        assertEquals("A caminho", servidor.ultimoPedido("mensagem/enviaMensagem").param("texto"));
        assertEquals("", texto.getText().toString());
    }

    @Test
    public void pushDeChatEntraNaConversaAberta() {
        NotificationManager nm = (NotificationManager) tela.getSystemService(Context.NOTIFICATION_SERVICE);
        ConversasActivityTest.pushDeChat("1", "4", "Pode vir para a rodoviária.");
        // pushDeChat waits before returning, so the count is checked right away. The push with sq
        // "4" follows the three loaded messages and lands at index 3.
        assertEquals(4, lista.getCount());
        assertEquals("Central: Pode vir para a rodoviária.", lista.getItemAtPosition(3));
        assertNull(shadowOf(nm).getNotification(TxmFirebaseMessagingService.NOTIFICATION_ID));

        // A mensagem de outra conversa vira notificação.
        ConversasActivityTest.pushDeChat("2", "2", "Repasse de amanhã.");
        // The push for conversation "2" leaves the list at 4 rows and posts a notification
        // instead, while the screen stays open.
        assertEquals(4, lista.getCount());
        assertNotNull(shadowOf(nm).getNotification(TxmFirebaseMessagingService.NOTIFICATION_ID));
        assertFalse(tela.isFinishing());

        // Além da altura da lista, a mensagem mais nova fica à vista.
        for (int sq = 5; sq <= 12; sq++)
            ConversasActivityTest.pushDeChat("1", String.valueOf(sq), "Mensagem " + sq);
        // Pushes with sq 5 through 12 add eight messages, taking the list from 4 to 12 rows. The
        // last visible position must then be 11, the newest message.
        assertEquals(lista.getCount() - 1, lista.getLastVisiblePosition());
    }
}
