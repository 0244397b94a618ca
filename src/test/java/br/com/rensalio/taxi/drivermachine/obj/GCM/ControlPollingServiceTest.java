/*
 * Drives the driver's main screen from a saved logged-in, busy state so that it starts the
 * background services, then injects a GPS fix and forces a position report from
 * ControlPollingService. The assertions follow that fix to the position the server stores for
 * driver 101, to the vertex request for the area the server answers, to a pending-list request and
 * to the blocked-area header on screen. SegundoPlano provides the GPS injection and service
 * control used throughout, and the SonoReal shadow applies to the whole class.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.SegundoPlano;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.util.location.LocationService;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SegundoPlano.SonoReal.class)
public class ControlPollingServiceTest {

    private ServiceController<ControlPollingService> polling;

    @After
    public void parar() {
        SegundoPlano.parar(polling);
    }

    @Test
    public void posicaoDoGpsChegaAoServidorEAreaNovaBuscaVerticesEPendentes() {
        ServidorDespacho servidor = ServidorDespacho.iniciar();
        SegundoPlano.novoProcesso();
        Context ctx = RuntimeEnvironment.getApplication();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setLogado(true);
        taxi.setTaxistaID("101");
        taxi.setNome("João da Silva");
        taxi.setStatus(StatusTaxiEnum.OCUPADO);
        // Logged in, driver id 101 and status OCUPADO are saved before buildActivity, because the
        // main activity reads them when it starts.
        taxi.salvar(ctx);
        // Aberta pelo splash com o taxista já logado, a principal sobe os serviços.
        Intent it = new Intent(ctx, MainTaxistaActivity.class).putExtra("br.com.rensalio.drivermachine.MainTaxistaActivity", true);
        // setup() takes the activity through create, start and resume, and during that the
        // activity starts the services the test depends on.
        MainTaxistaActivity tela = Robolectric.buildActivity(MainTaxistaActivity.class, it).setup().get();
        // Read after setup(), once the main activity has had the chance to start the service.
        polling = SegundoPlano.polling();

        // O polling pede as posições na sua thread; o fix só chega a um pedido já feito.
        assertTrue(Telas.esperar(() -> !shadowOf(ctx.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(), 15000));
        // Uma posição do GPS dentro da área 2 (PA Congonhas, bloqueada na configuração).
        SegundoPlano.gps(-23.627, -46.657);
        // LocationService runs between injecting the fix and forcing the send, so the send works
        // from the new position.
        SegundoPlano.rodar(LocationService.class);
        // Asks for a position report at once instead of waiting for the next polling cycle.
        polling.get().callServicePosicaoNow();

        // The only wait in this test is on the pending-list request, and the server-state
        // assertions below read their values directly once it has appeared.
        assertTrue(Telas.esperar(() -> !servidor.pedidos("solicitacao20/listaPendentes").isEmpty(), 15000));
        JsonObject posicao = servidor.taxista("101").getAsJsonObject("posicao");
        assertEquals(-23.627, posicao.get("lat").getAsDouble(), 1e-9);
        assertEquals(-46.657, posicao.get("lng").getAsDouble(), 1e-9);
        // Area 2 is the answer to the fix at -23.627, -46.657, and its vertices are then requested
        // by that id.
        assertEquals("2", servidor.ultimoPedido("taxi/verticesArea").param("area_id"));
        // The header is shown because area 2 is blocked in the configuration.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.incHeaderAreaBloqueio).getVisibility());
    }
}
