/*
 * Checks the conversations list and chat pushes for taxista 101. The list shows two conversations,
 * with the unread count on the first, and clicking one opens MensagensActivity with that Conversa.
 * A chat push with no chat screen open posts a notification whose intent opens the list without a
 * back button and clears the notification. pushDeChat builds such a push and hands it to
 * TxmFirebaseMessagingService; MensagensActivityTest reuses it. controle holds the shown screen so
 * @After can pause it.
 */
package br.com.rensalio.taxi.drivermachine.taxista.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.rensalio.taxi.drivermachine.obj.json.Conversa;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConversasActivityTest {

    private Context ctx;
    private ActivityController<ConversasActivity> controle;

    /** A screen left shown would keep receiving the next tests' chat pushes. */
    @After
    public void fecharTela() {
        // Tests that never build a screen leave controle null, so there is nothing to pause.
        if (controle != null)
            controle.pause();
    }

    @Before
    public void logado() {
        ServidorDespacho.iniciar();
        ctx = RuntimeEnvironment.getApplication();
        Telas.logado("101");
    }

    /** A chat push (type 17) as it arrives from FCM. */
    static void pushDeChat(String conversa, String sq, String texto) {
        // The conversation id goes under "cid", sq under "sq" and the text under "tx". The other
        // keys are the same for every push, and "au" is the author name shown before the text.
        Bundle dados = new Bundle();
        dados.putString("pid", "17");
        dados.putString("cid", conversa);
        dados.putString("au", "Central");
        dados.putString("tu", "C");
        dados.putString("sq", sq);
        dados.putString("tx", texto);
        // A service built with setupService receives the push through onMessageReceived, the
        // callback Firebase messaging invokes for an incoming message.
        Robolectric.setupService(TxmFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(dados));
        // The condition never holds, so the call spends its full 200 ms. This gives the work
        // started by the push time to finish before callers assert.
        Telas.esperar(() -> false, 200);
    }

    @Test
    public void conversasMostramNaoLidasEAbremAMensagem() {
        controle = Robolectric.buildActivity(ConversasActivity.class).setup();
        ConversasActivity tela = controle.get();
        ListView lista = tela.findViewById(R.id.listaConversas);
        assertTrue(Telas.esperar(() -> lista.getCount() == 2, 15000));

        // Rows are built straight from the adapter, so their texts can be read without depending
        // on laid-out children.
        View central = lista.getAdapter().getView(0, null, lista);
        assertEquals("Central", ((TextView) central.findViewById(R.id.txtConversa)).getText().toString());
        assertEquals("2", ((TextView) central.findViewById(R.id.txtNaoLidos)).getText().toString());
        View financeiro = lista.getAdapter().getView(1, null, lista);
        // The second conversation has no unread messages, so its badge is INVISIBLE rather than
        // showing a zero.
        assertEquals(View.INVISIBLE, financeiro.findViewById(R.id.txtNaoLidos).getVisibility());

        // The intent that is started carries the clicked Conversa under the
        // "br.com.rensalio.drivermachine" extra, with id "1".
        lista.performItemClick(central, 0, 1);
        Intent aberta = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MensagensActivity.class.getName(), aberta.getComponent().getClassName());
        assertEquals("1", ((Conversa) aberta.getSerializableExtra("br.com.rensalio.drivermachine")).id);
    }

    @Test
    public void pushDeChatSemConversaAbertaNotificaEAbreAsConversas() {
        // No chat screen is open yet, so this push turns into a notification under
        // NOTIFICATION_ID.
        pushDeChat("1", "4", "Pode vir para a rodoviária.");

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(nm).getNotification(TxmFirebaseMessagingService.NOTIFICATION_ID);
        // getSavedIntent recovers the Intent wrapped in the notification's PendingIntent.
        Intent intent = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(ConversasActivity.class.getName(), intent.getComponent().getClassName());

        // Vinda do push, a tela das conversas não tem para onde voltar.
        controle = Robolectric.buildActivity(ConversasActivity.class, intent).setup();
        ConversasActivity tela = controle.get();
        assertEquals(View.GONE, tela.findViewById(R.id.btnBackHeader).getVisibility());
        // Opening the list from the notification's intent removes that notification.
        assertEquals(null, shadowOf(nm).getNotification(TxmFirebaseMessagingService.NOTIFICATION_ID));
    }
}
