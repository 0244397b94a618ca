/*
 * Checks the earnings screen for the current month against the server's seeded rides. It covers
 * the balance and totals lines, switching to last month through the period dialog, opening a
 * ride's technical sheet, and mailing the month's history. The @Before logs in taxista 101, sets
 * the currency to "R$" and opens the screen with period "M". It then waits until the four rides
 * and the three summary texts have loaded, so every test starts from a filled screen. Expected
 * dates are built from today with data, so the tests hold in any month.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class MeusGanhosActivityTest {

    private ServidorDespacho servidor;
    private MeusGanhosActivity tela;
    private RecyclerView corridas;
    // as corridas deste mês são todas de hoje, que também é o mês todo num dia 1º
    private final LocalDate hoje = LocalDate.now();

    @Before
    public void abrirEsteMes() {
        servidor = ServidorDespacho.iniciar();
        Context ctx = RuntimeEnvironment.getApplication();
        // Taxista 101 is logged in before the screen is built, so the screen's first requests
        // already belong to that account.
        Telas.logado("101");
        ConfiguracaoTaxistaSetupObj.carregar(ctx).setSiglaMoeda("R$");
        // Period "M" is the one the first test expects to see labelled "Este mês".
        Intent it = new Intent(ctx, MeusGanhosActivity.class).putExtra("MEUS_GANHOS_PERIODO", "M");
        tela = Robolectric.buildActivity(MeusGanhosActivity.class, it).setup().get();
        corridas = tela.findViewById(R.id.rvCorridas);
        // The four conditions are waited on together because the rides and the balance come from
        // at least two endpoints, historicoTaxista and obterSaldoGanhos. Checking the list alone
        // could race the summary texts.
        assertTrue(Telas.esperar(() -> corridas.getChildCount() == 4 && texto(R.id.txtResumo).length() > 0
                && texto(R.id.txtEstatisticas).length() > 0 && texto(R.id.txtSaldoGanhos).length() > 0, 15000));
    }

    @Test
    public void mostraOsTotaisDoPeriodoETrocaDePeriodo() {
        assertEquals("Este mês", texto(R.id.txtPeriodo));
        assertEquals("De " + data(hoje.withDayOfMonth(1), "dd/MM/yyyy") + " a " + data(hoje, "dd/MM/yyyy"), texto(R.id.txtDatasPeriodo));
        // Worked numbers: a previous balance of 68,00 plus 93,20 earned in the period gives
        // 161,20, the same value as the balance line. The 93,20 is also the total of the four
        // rides in the summary.
        assertEquals("Saldo de ganhos: R$ 161,20", texto(R.id.txtSaldoGanhos));
        assertEquals("Saldo anterior: R$ 68,00 · No período: R$ 93,20 · Saldo: R$ 161,20", texto(R.id.txtSaldoPeriodo));
        assertEquals("Corridas no período: 4 · R$ 93,20", texto(R.id.txtResumo));
        // The Total of 6 matches the 4 rides of this month plus the 2 that the switch to last
        // month finds below.
        assertEquals("Corridas hoje: 4 · Total: 6 · Avaliação média: 4,3", texto(R.id.txtEstatisticas));
        // The history request starts on day 1 of the current month.
        assertEquals(hoje.withDayOfMonth(1).toString(), servidor.ultimoPedido("solicitacao/historicoTaxista").param("data_inicial"));

        // Clicking the period label opens a dialog listing the periods, whose first row is last
        // month.
        tela.findViewById(R.id.txtPeriodo).performClick();
        RecyclerView periodos = ShadowDialog.getLatestDialog().findViewById(R.id.rvPeriodos);
        assertEquals("Mês passado", ((TextView) periodos.getChildAt(0).findViewById(R.id.txtTituloOpcao)).getText().toString());
        periodos.getChildAt(0).performClick();

        // The summary and the list refresh separately, so each one gets its own wait.
        assertTrue(Telas.esperar(() -> texto(R.id.txtResumo).startsWith("Corridas no período: 2"), 15000));
        assertTrue(Telas.esperar(() -> corridas.getChildCount() == 2, 15000));
        assertEquals("Mês passado", texto(R.id.txtPeriodo));
        // "O" is the period value the screen sends to obterSaldoGanhos after choosing last month.
        assertEquals("O", servidor.ultimoPedido("taxista/obterSaldoGanhos").param("periodo"));
        // Last month ends the day before the 1st of this month. Starting from the 1st,
        // minusDays(1) gives that last day.
        assertEquals(hoje.withDayOfMonth(1).minusDays(1).toString(), servidor.ultimoPedido("solicitacao/historicoTaxista").param("data_final"));
    }

    @Test
    public void corridaDaListaAbreSuaFichaTecnica() {
        // The first row is today's ride at 08:40, shown as the date in dd/MM/yyyy followed by the
        // time.
        assertEquals(data(hoje, "dd/MM/yyyy") + " 08:40", ((TextView) corridas.getChildAt(0).findViewById(R.id.txtDataCorrida)).getText().toString());
        corridas.getChildAt(0).performClick();

        // Clicking a ride opens FichaTecnicaActivity. Its WebView loads the fichaTecnica URL with
        // that ride's solicitacao_id, 9006.
        FichaTecnicaActivity ficha = Telas.seguirAte(FichaTecnicaActivity.class, 5000);
        String url = shadowOf((WebView) ficha.findViewById(R.id.wvSobre)).getLastLoadedUrl();
        assertEquals("http://localhost:18089/api/solicitacao/fichaTecnica?solicitacao_id=9006", url);
    }

    @Test
    public void historicoDoMesEnviadoOuRecusadoSemCorridas() {
        tela.findViewById(R.id.btnEnviarHistorico).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("O histórico de corridas de " + data(hoje, "MM/yyyy") + " foi enviado para o seu e-mail."), 15000));
        // The mailed month is today's, sent as mes through String.valueOf of the month number, so
        // there is no leading zero.
        assertEquals(String.valueOf(hoje.getMonthValue()), servidor.ultimoPedido("solicitacao/historico").param("mes"));
        // The dialog is dismissed so the next message check reads the new dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // The stored taxista is switched to 102 without reopening the screen. The next request
        // then goes for an account with no finished rides this month, and the server answers with
        // the no-rides message.
        TaxiSetupObj.carregar(tela).setTaxistaID("102");
        tela.findViewById(R.id.btnEnviarHistorico).performClick();
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("Nenhuma corrida finalizada em " + data(hoje, "MM/yyyy") + "."), 15000));
    }

    /**
     * Formats a date with a DateTimeFormatter pattern such as "dd/MM/yyyy" or "MM/yyyy".
     */
    private static String data(LocalDate dia, String formato) {
        return dia.format(DateTimeFormatter.ofPattern(formato));
    }

    /**
     * Reads the current text of a TextView on the open earnings screen by its id.
     */
    private String texto(int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }
}
