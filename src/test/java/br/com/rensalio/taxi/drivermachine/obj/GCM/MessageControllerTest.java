package br.com.rensalio.taxi.drivermachine.obj.GCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.rensalio.taxi.drivermachine.TxmFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageControllerTest {

    @Test
    public void tokenSoAoReceiverDeUsoUnicoEPollingSoAosRegistrados() throws Exception {
        MessageController mc = MessageController.getInstance(RuntimeEnvironment.getApplication());
        List<String> recebidos = new ArrayList<>();
        IMessageReceiver receiver = m -> recebidos.add(m instanceof TxmFirebaseMessagingService.FcmToken
                ? ((TxmFirebaseMessagingService.FcmToken) m).getToken() : (String) m);

        // O login espera um token novo: só o primeiro chega a ele.
        mc.setSingleUseNewTokenReceiver(receiver);
        mc.newFcmTokenArrived(new TxmFirebaseMessagingService.FcmToken("token1"));
        mc.newFcmTokenArrived(new TxmFirebaseMessagingService.FcmToken("token2"));

        // O polling roda na thread dele; a tela registrada recebe na thread principal.
        mc.addClientReceiver(receiver);
        Thread polling = new Thread(() -> mc.notificationFromPollingArrived("posicao"));
        polling.start();
        polling.join();
        assertEquals(List.of("token1"), recebidos);
        shadowOf(Looper.getMainLooper()).idle();

        mc.removeClientReceiver(receiver);
        mc.notificationFromPollingArrived("depois de sair");
        assertEquals(List.of("token1", "posicao"), recebidos);
    }
}
