/*
 * Checks the screen that lists dispatch queues. A server is started and the user is set as 101,
 * and the activity's first list should then show three queues of three kinds, each with its
 * vehicle count. Tapping each queue must fetch it from that kind's own request path, pass the
 * queue's id, and fill the second list. Each step waits on Telas.esperar before asserting, since
 * the lists fill only after the server replies.
 */
package br.com.rensalio.taxi.drivermachine.taxista.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListaPAActivityTest {

    @Test
    public void filasComAsViaturasDeCadaUma() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        Telas.logado("101");
        ListaPAActivity tela = Robolectric.buildActivity(ListaPAActivity.class).setup().get();
        ListView filas = tela.findViewById(R.id.listaFilas);
        ListView viaturas = tela.findViewById(R.id.listaViaturas);

        assertTrue(Telas.esperar(() -> filas.getCount() == 3, 15000));
        assertEquals(List.of("Pontos de apoio: PA Rodoviária (2)", "Áreas: Centro (1)", "Filas: Aeroporto (0)"),
                List.of(filas.getItemAtPosition(0), filas.getItemAtPosition(1), filas.getItemAtPosition(2)));

        // Cada tipo de fila é pedido no seu caminho.
        filas.performItemClick(null, 0, 0);
        assertTrue(Telas.esperar(() -> viaturas.getCount() == 2, 15000));
        // Tapping position 0, PA Rodoviária, sends its id 1.
        assertEquals("1", servidor.ultimoPedido("taxista/filaPontoApoio").param("ponto_apoio_id"));
        assertEquals("1º ABC-1234 João da Silva", viaturas.getItemAtPosition(0));
        assertEquals("2º GHI-9012 Maria Souza", viaturas.getItemAtPosition(1));

        filas.performItemClick(null, 1, 1);
        assertTrue(Telas.esperar(() -> viaturas.getCount() == 1 && servidor.ultimoPedido("taxista/filaArea") != null, 15000));
        assertEquals("7", servidor.ultimoPedido("taxista/filaArea").param("area_id"));

        filas.performItemClick(null, 2, 2);
        // An empty queue (Aeroporto, 0) shows one placeholder row, so the check is on its text
        // rather than on the count.
        assertTrue(Telas.esperar(() -> "Nenhuma viatura.".equals(viaturas.getItemAtPosition(0)), 15000));
        assertEquals("3", servidor.ultimoPedido("taxista/filaFilaTaxista").param("fila_fila_taxista_id"));
    }
}
