/*
 * Opens the authorization screen for driver 101, waits for the pending ride 9001 to appear with
 * its passenger and company, and checks that authorizing needs a value before any request goes
 * out. Once a value is typed, the authorization is sent with the ride id and the value in
 * decimal-point form. The screen then shows its no-authorization text and hides the button.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutorizacaoActivityTest {

    @Test
    public void corridaPendenteVaiParaAutorizacaoComOValor() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        Telas.logado("101");
        AutorizacaoActivity tela = Robolectric.buildActivity(AutorizacaoActivity.class).setup().get();
        TextView corrida = tela.findViewById(R.id.txtAutorizacao);
        EditText valor = tela.findViewById(R.id.edtValor);

        assertTrue(Telas.esperar(() -> corrida.getText().toString().startsWith("Corrida 9001"), 15000));
        assertTrue(corrida.getText().toString().contains("Ana Lima - Empresa Alfa"));

        tela.findViewById(R.id.btnAutorizar).performClick();
        // With the value empty, the check happens on the click itself and nothing reaches the
        // server.
        assertTrue(Telas.textosDialogo().contains(tela.getString(R.string.informe_valor)));
        assertTrue(servidor.pedidos("solicitacao/autorizar").isEmpty());

        // Typed with a decimal comma; the next assertions show it is sent as 35.50 with a point.
        valor.setText("35,50");
        tela.findViewById(R.id.btnAutorizar).performClick();
        // Waiting for the text reset also ensures the request has been recorded before it is read
        // below.
        assertTrue(Telas.esperar(() -> corrida.getText().toString().equals(tela.getString(R.string.nenhuma_autorizacao)), 15000));
        JsonObject enviada = JsonParser.parseString(servidor.ultimoPedido("solicitacao/autorizar").param("solicitacao")).getAsJsonObject();
        assertEquals("9001", enviada.get("id").getAsString());
        assertEquals("35.50", enviada.get("valor_corrida").getAsString());
        assertEquals(View.GONE, tela.findViewById(R.id.btnAutorizar).getVisibility());
    }
}
