/*
 * Checks that the boot-completed broadcast asks for the polling service only when the saved driver
 * setup says someone is logged in. It first broadcasts after a logout and expects no
 * ControlPollingService start, then saves a logged-in driver and broadcasts again.
 */
package br.com.rensalio.taxi.drivermachine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import br.com.rensalio.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootStartUpReceiverTest {

    @Test
    public void bootSobeOsServicosSoComTaxistaLogado() {
        Application app = RuntimeEnvironment.getApplication();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(app);
        taxi.doLogout(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast receivers run on the main looper, so it is idled before the started services
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SegundoPlano.iniciado(ControlPollingService.class));

        taxi.setLogado(true);
        taxi.setTaxistaID("101");
        taxi.salvar(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(SegundoPlano.iniciado(ControlPollingService.class));
    }
}
