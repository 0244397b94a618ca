/*
 * Logs in through the login screen for an account whose terms acceptance is pending and expects to
 * be led to the terms screen. It checks when the accept button is enabled, then accepts. Finally
 * it verifies that the server's record for driver "102" no longer has acceptance pending and that
 * terms id "3" was sent.
 */
package br.com.rensalio.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.taxista.LoginTaxistaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermosUsoPrivacidadeActivityTest {

    @Test
    public void loginComTermosPendentesAceitaOsTermosNoServidor() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        LoginTaxistaActivity login = Robolectric.buildActivity(LoginTaxistaActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtLogin)).setText("maria@taxi.local");
        ((EditText) login.findViewById(R.id.edtSenha)).setText("maria456");
        login.findViewById(R.id.btnEntrar).performClick();

        TermosDeUsoActivity termos = Telas.seguirAte(TermosDeUsoActivity.class, 15000);
        assertNotNull(termos);
        // The last terms fetch must have sent taxista_id "102", which ties the terms screen to the
        // account just logged in.
        assertEquals("102", servidor.ultimoPedido("termos/obterTermos").param("taxista_id"));
        assertTrue(((TextView) termos.findViewById(R.id.txtTermosDeUso)).getText().toString().startsWith("Ao usar o aplicativo"));

        // Accept is enabled only while both boxes are checked.
        termos.checkBoxTermos.setChecked(true);
        assertFalse(termos.btnAceitar.isEnabled());
        termos.checkBoxCompartilhamento.setChecked(true);
        assertTrue(termos.btnAceitar.isEnabled());
        termos.checkBoxTermos.setChecked(false);
        assertFalse(termos.btnAceitar.isEnabled());
        // Tapping the label beside the terms box is expected to check that box again, which
        // re-enables accept because the other box is still checked.
        termos.findViewById(R.id.txtAceitoTermos).performClick();
        assertTrue(termos.btnAceitar.isEnabled());

        termos.btnAceitar.performClick();
        // Accepting goes through the network, so the test waits up to 10 s for the activity to
        // finish instead of checking at once.
        assertTrue(Telas.esperar(termos::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(termos).getResultCode());
        assertFalse(servidor.taxista("102").get("aceite_pendente").getAsBoolean());
        assertEquals("3", servidor.ultimoPedido("termos/aceitarTermos").param("termos_uso_id"));
    }
}
