/*
 * Checks that choosing another vehicle on the vehicles screen reaches the server and becomes the
 * current one. The list loads two vehicles with ABC-1234 Spin as current. Clicking row 1 sends
 * veiculo_id 502, updates the current label and shows a confirmation dialog.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeusVeiculosActivityTest {

    @Test
    public void trocaDoVeiculoAtualChegaAoServidor() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        Telas.logado("101");
        MeusVeiculosActivity tela = Robolectric.buildActivity(MeusVeiculosActivity.class).setup().get();
        ListView lista = tela.findViewById(R.id.listaVeiculos);
        TextView atual = tela.findViewById(R.id.txtVeiculoAtual);

        // The vehicles arrive from the server after setup, so the test waits for both rows before
        // reading the label.
        assertTrue(Telas.esperar(() -> lista.getCount() == 2, 15000));
        assertEquals("Atual: ABC-1234 Spin", atual.getText().toString());
        assertEquals("DEF-5678 Cobalt", lista.getItemAtPosition(1));

        // Row 1 holds DEF-5678 Cobalt, whose id 502 the next assertions expect in the request.
        lista.performItemClick(null, 1, 1);
        assertTrue(Telas.esperar(() -> atual.getText().toString().equals("Atual: DEF-5678 Cobalt"), 15000));
        assertEquals("502", servidor.ultimoPedido("taxista/alterarVeiculoAtual").param("veiculo_id"));
        assertTrue(Telas.textosDialogo().contains("Veículo atual alterado."));
    }
}
