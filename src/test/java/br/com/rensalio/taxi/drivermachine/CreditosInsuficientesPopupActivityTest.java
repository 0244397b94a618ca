/*
 * Tests the insufficient-credits popup. A push with pid "111" opens it showing the configured
 * minimum balance, and its credits button opens the statement screen and closes the popup. With no
 * minimum balance saved, the popup finishes as soon as it is set up. Each test starts with driver
 * "101" logged in.
 */
package br.com.rensalio.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.taxista.ExtratoActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditosInsuficientesPopupActivityTest {

    private Context ctx;

    @Before
    public void logado() {
        ctx = RuntimeEnvironment.getApplication();
        Telas.logado("101");
    }

    @Test
    public void push111AbreOAvisoEMeusCreditosAbreOExtrato() {
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        config.setSaldo_minimo_corrida_presencial(5f);
        config.salvar(ctx);
        Bundle push = new Bundle();
        push.putString("pid", "111");
        // The service's handler is called directly with a RemoteMessage built from a bundle, so no
        // Firebase delivery is involved. Idling the main looper then runs any work the handler
        // posted before the started activity is read.
        Robolectric.setupService(TxmFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        shadowOf(Looper.getMainLooper()).idle();

        CreditosInsuficientesPopupActivity aviso = (CreditosInsuficientesPopupActivity) Telas.proxima();
        // A minimum of 5f is expected to appear as "5,00", with a decimal comma and two places.
        assertTrue(((TextView) aviso.findViewById(R.id.txtMessage)).getText().toString().contains("5,00"));
        aviso.findViewById(R.id.btnMeusCreditos).performClick();
        assertEquals(ExtratoActivity.class.getName(), shadowOf(aviso).getNextStartedActivity().getComponent().getClassName());
        assertTrue(aviso.isFinishing());
    }

    @Test
    public void semSaldoMinimoOAvisoFecha() {
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        config.setSaldo_minimo_corrida_presencial(null);
        config.salvar(ctx);
        assertTrue(Robolectric.buildActivity(CreditosInsuficientesPopupActivity.class).setup().get().isFinishing());
    }
}
