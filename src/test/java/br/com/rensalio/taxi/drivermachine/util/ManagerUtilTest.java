package br.com.rensalio.taxi.drivermachine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManagerUtilTest {

    @Test
    public void sairDentroDeAreaDinamicaPerguntaAntesEForaSegueDireto() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        TaxiSetupObj.carregar(tela).setTaxistaID("101");
        LocationGooglePlayRetriever gps = LocationGooglePlayRetriever.getInstance(tela);
        boolean[] saiu = {false};

        // Near both areas, inside neither: out at once, after both outlines were asked.
        gps.didReceiveNewLocationFix(new GPSDataObj(-46.68, -23.59));
        ManagerUtil.validarCondutorDentroAreaDinamica(tela, R.string.sair, null, () -> saiu[0] = true);
        assertTrue(Telas.esperar(() -> saiu[0], 15000));
        assertEquals("paulista", servidor.ultimoPedido("dinamica/verticesArea").param("tag"));
        assertEquals("8aa8100c2b5ffff", servidor.ultimoPedido("mchfare/getVertexes").param("celulas"));

        // Inside the automatic area: asks, and leaves only when confirmed.
        saiu[0] = false;
        gps.didReceiveNewLocationFix(new GPSDataObj(-46.655, -23.626));
        ManagerUtil.validarCondutorDentroAreaDinamica(tela, R.string.sair, null, () -> saiu[0] = true);
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains(tela.getString(R.string.util_sair_area_dinamica)), 15000));
        assertFalse(saiu[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Telas.esperar(() -> saiu[0], 2000));
    }
}
