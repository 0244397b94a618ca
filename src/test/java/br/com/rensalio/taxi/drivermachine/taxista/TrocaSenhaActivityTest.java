/*
 * Checks the change-password screen. Weak or mismatched new passwords are refused locally without
 * a request, and a wrong current password is refused by the server. A valid change sends the
 * login, the current password and the new one, and closes the screen only after the success
 * dialog's OK. The @Before saves a logged-in taxista 101 with its login, then builds the screen.
 * salvar fills the three fields and clicks save.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrocaSenhaActivityTest {

    private ServidorDespacho servidor;
    private TrocaSenhaActivity tela;

    @Before
    public void logado() {
        servidor = ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setLogado(true);
        taxi.setTaxistaID("101");
        taxi.setLogin("joao@taxi.local");
        // Saved before the activity is built; this login is what the trocaSenha request must
        // carry.
        taxi.salvar(ctx);
        tela = Robolectric.buildActivity(TrocaSenhaActivity.class).setup().get();
    }

    /**
     * Every call replaces all three fields, current, new and repeated, before clicking save, so no
     * earlier value carries over.
     */
    private void salvar(String atual, String nova, String repetida) {
        ((EditText) tela.findViewById(R.id.edtSenhaAtual)).setText(atual);
        ((EditText) tela.findViewById(R.id.edtNovaSenha)).setText(nova);
        ((EditText) tela.findViewById(R.id.edtRepetirSenha)).setText(repetida);
        tela.findViewById(R.id.btnSalvarSenha).performClick();
    }

    @Test
    public void senhaFracaOuDiferenteNaoChegaAoServidor() {
        salvar("senha123", "fraca", "fraca");
        assertTrue(Telas.textosDialogo().contains(tela.getString(R.string.senha_nao_atende_requisitos)));
        // "SENHA@123" has a symbol, digits and nine characters but no lowercase letter, and it is
        // still refused like "fraca".
        salvar("senha123", "SENHA@123", "SENHA@123");
        assertTrue(Telas.textosDialogo().contains(tela.getString(R.string.senha_nao_atende_requisitos)));
        // Both values meet the rule and differ only in their last character, so only the mismatch
        // can produce the message.
        salvar("senha123", "Nova#Senha9", "Nova#Senha8");
        assertTrue(Telas.textosDialogo().contains(tela.getString(R.string.senhasNaoBatem)));
        // None of the three attempts above sent a trocaSenha request.
        assertTrue(servidor.pedidos("taxista/trocaSenha").isEmpty());

        // A wrong current password passes the local checks and is rejected in the server's reply.
        // The test therefore waits for that message and expects the screen to stay open.
        salvar("errada", "Nova#Senha9", "Nova#Senha9");
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Senha atual incorreta."), 15000));
        assertFalse(tela.isFinishing());
    }

    @Test
    public void novaSenhaVaiAoServidorEATelaFechaNoOk() {
        salvar("senha123", "Nova#Senha9", "Nova#Senha9");
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains(tela.getString(R.string.senhaAlterada)), 15000));
        ServidorDespacho.Pedido pedido = servidor.ultimoPedido("taxista/trocaSenha");
        assertEquals("joao@taxi.local", pedido.param("login"));
        assertEquals("senha123", pedido.param("senha_atual"));
        assertEquals("Nova#Senha9", pedido.param("nova_senha"));
        // The screen stays open while the success dialog shows. Only its positive button finishes
        // it, which the test waits up to 2 s for.
        assertFalse(tela.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Telas.esperar(tela::isFinishing, 2000));
    }
}
