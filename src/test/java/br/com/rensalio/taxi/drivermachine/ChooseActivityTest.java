/*
 * Launches ChooseActivity with the dispatch server running and follows the activities it starts
 * until the driver login screen appears, within 15 s.
 */
package br.com.rensalio.taxi.drivermachine;

import static org.junit.Assert.assertNotNull;

import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.taxista.LoginTaxistaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    @Test
    public void inicioPassaPeloSplashEChegaAoLogin() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();

        Robolectric.buildActivity(ChooseActivity.class).setup();

        assertNotNull(Telas.seguirAte(LoginTaxistaActivity.class, 15000));
        // Reaching login is not enough: the server must also have received a "configuracao"
        // request on the way.
        assertNotNull("o splash baixa a configuração", servidor.ultimoPedido("configuracao"));
    }
}
