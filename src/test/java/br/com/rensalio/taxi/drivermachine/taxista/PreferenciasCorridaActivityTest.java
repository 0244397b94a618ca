/*
 * Checks that the ride preferences screen refuses to save when no payment method is left checked.
 * With the configuration downloaded and taxista 101 logged in, it unchecks the only payment row
 * and confirms. It then expects the required-method dialog and no salvarFiltros request.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasCorridaActivityTest {

    @Test
    public void desmarcarAUnicaFormaDePagamentoERecusado() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        boolean[] configurado = {false};
        // The test waits for forceUpdate's callback so the configuration is stored before the
        // screen is built.
        ConfiguracaoTaxistaUtil.forceUpdate(app, false, (erro, resposta) -> configurado[0] = true);
        assertTrue(Telas.esperar(() -> configurado[0], 15000));
        Telas.logado("101");

        // João aceita só dinheiro (a primeira linha); desmarcada, salvar pede uma forma.
        PreferenciasCorridaActivity tela = Robolectric.buildActivity(PreferenciasCorridaActivity.class).setup().get();
        ListView pagamentos = tela.findViewById(R.id.lvFormasPagamentos);
        // The payment rows fill in after setup, so the test waits for at least one child before
        // clicking row 0.
        assertTrue(Telas.esperar(() -> pagamentos.getChildCount() > 0, 15000));
        pagamentos.getChildAt(0).performClick();
        tela.findViewById(R.id.btnConfirmarDados).performClick();
        assertTrue(Telas.textosDialogo().contains(tela.getString(R.string.obrigatorio_escolher_metodo_pagamento)));
        // An empty salvarFiltros list shows the refusal happened before any request was made.
        assertTrue(servidor.pedidos("taxista/salvarFiltros").isEmpty());
    }
}
