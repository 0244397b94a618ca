/*
 * Queues two registration photos on the device, runs FotosPendentesCadastroService and checks the
 * upload order and the retry of a refused photo. It also checks the callbacks for each accepted
 * photo and for the final result, and that the stored registration is cleared at the end. The
 * driver id is read from TaxiSetupObj when each photo is sent. That is why changing it mid-run
 * turns the retried attempt into a success carrying user_id 101.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import br.com.rensalio.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FotosPendentesCadastroServiceTest {

    @Test
    public void enviaAsFotosDaFilaRepetindoARecusada() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(app);
        taxi.setTaxistaID("999");
        taxi.salvar(app);
        CadTaxiObj cadastro = CadTaxiObj.carregar(app);
        // Clears any registration kept on the device, so the queue holds only the two photos added
        // below, in the order ROSTO then CNH.
        cadastro.apagar(app, true);
        cadastro.setNomeCompleto(app, "Ana Lima");
        cadastro.addFotoPendenteEnvio(foto("ROSTO"));
        cadastro.addFotoPendenteEnvio(foto("CNH"));

        // Only create() is called here; the work begins with startService() after the callbacks
        // are attached, so no event is lost.
        FotosPendentesCadastroService servico = Robolectric.buildService(FotosPendentesCadastroService.class).create().get();
        // Synchronized because the service fills it while the test's waits read it.
        List<Boolean> fim = Collections.synchronizedList(new ArrayList<>());
        // A one-element array lets the lambda increment a counter, because a captured local must
        // be effectively final.
        int[] enviadas = {0};
        // The first callback counts accepted photos; the second receives the overall result once.
        servico.setCallbacks(() -> enviadas[0]++, fim::add);
        servico.startService();

        // The server does not know driver 999: the photo is refused and stays first in the queue.
        assertTrue(Telas.esperar(() -> servidor.pedidos("taxista/salvarFoto").size() == 1, 10000));
        // From here the retried ROSTO photo goes out as driver 101, whom the server accepts.
        taxi.setTaxistaID("101");
        taxi.salvar(app);

        // Three requests in all: ROSTO refused, ROSTO again, then CNH.
        assertTrue(Telas.esperar(() -> servidor.pedidos("taxista/salvarFoto").size() == 3, 10000));
        assertTrue(Telas.esperar(() -> !fim.isEmpty(), 10000));
        assertEquals(List.of(true), fim);
        // Two, not three, because the refused attempt is not counted as sent.
        assertEquals(2, enviadas[0]);
        List<ServidorDespacho.Pedido> pedidos = servidor.pedidos("taxista/salvarFoto");
        assertEquals(3, pedidos.size());
        assertEquals("ROSTO", pedidos.get(0).param("tipo_foto"));
        assertEquals("ROSTO", pedidos.get(1).param("tipo_foto"));
        assertEquals("CNH", pedidos.get(2).param("tipo_foto"));
        assertEquals("101", pedidos.get(2).param("user_id"));
        // The photo built by foto() has three bytes, and the server records this parameter as
        // arquivo:3.
        assertEquals("arquivo:3", pedidos.get(2).param("foto"));
        // All sent: the registration kept on the device is deleted.
        assertEquals(0, cadastro.getQtdFotosPendentesEnvio());
        assertNull(cadastro.getNomeCompleto());
    }

    /**
     * Builds a queued photo of the given type with a fixed three-byte body.
     */
    private static SalvarFotoObj foto(String tipo) {
        SalvarFotoObj foto = new SalvarFotoObj();
        foto.setTipo_foto(tipo);
        foto.setFoto(new byte[]{1, 2, 3});
        return foto;
    }
}
