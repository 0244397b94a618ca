package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTaxistaActivityTest {

    private ServidorDespacho servidor;
    private MainTaxistaActivity tela;

    @Before
    public void logado() {
        servidor = ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setLogado(true);
        taxi.setTaxistaID("101");
        taxi.setLogin("joao@taxi.local");
        taxi.setNome("João da Silva");
        taxi.setStatus(StatusTaxiEnum.OCUPADO);
        taxi.salvar(ctx);
        tela = Robolectric.buildActivity(MainTaxistaActivity.class).setup().get();
    }

    @Test
    public void trocaDeStatusChegaAoServidor() {
        TextView status = tela.findViewById(R.id.txtStatus);
        assertEquals("Ocupado", status.getText().toString());

        tela.findViewById(R.id.swStatus).performClick();
        assertTrue(Telas.esperar(() -> "L".equals(servidor.taxista("101").get("status").getAsString()), 15000));
        Telas.esperar(() -> "Livre".equals(status.getText().toString()), 2000);
        assertEquals("Livre", status.getText().toString());

        tela.findViewById(R.id.swStatus).performClick();
        assertTrue(Telas.esperar(() -> "O".equals(servidor.taxista("101").get("status").getAsString()), 15000));
    }

    @Test
    public void sairVoltaAoLogin() {
        tela.findViewById(R.id.btnSair).performClick();

        assertNotNull(Telas.seguirAte(LoginTaxistaActivity.class, 15000));
        assertEquals("101", servidor.ultimoPedido("taxista/logout").param("id"));
        assertFalse(TaxiSetupObj.carregar(tela).getLogado());
    }

    @Test
    public void carteiraAbreOExtratoEAvisoDeCreditoSomeAoToque() {
        tela.findViewById(R.id.btnCarteira).performClick();
        assertEquals(ExtratoActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, tela.findViewById(R.id.txtAvisoCredito).getVisibility());

        // o aviso que o polling deixou, mostrado desde a abertura do app
        TaxiSetupObj taxi = TaxiSetupObj.carregar(tela);
        taxi.setAviso_credito("Seu saldo está acabando.");
        taxi.setExibirAvisoCredito(true);
        MainTaxistaActivity outra = Robolectric.buildActivity(MainTaxistaActivity.class).setup().get();
        TextView aviso = outra.findViewById(R.id.txtAvisoCredito);
        assertEquals(View.VISIBLE, aviso.getVisibility());
        assertEquals("Seu saldo está acabando.", aviso.getText().toString());
        aviso.performClick();
        assertEquals(View.GONE, aviso.getVisibility());
        assertFalse(TaxiSetupObj.carregar(tela).isExibirAvisoCredito());
    }
}
