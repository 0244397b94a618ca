package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.rensalio.taxi.drivermachine.obj.json.DadosTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.ObterDadosTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.core.IBasicCallback;

import java.util.Date;

/**
 * Consulta diária dos dados do condutor no servidor.
 */
public class DadosCondutorUtil {

    private static final String CHAVE_DIA = "DadosCondutorUtil_diaUltimaConsulta";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * Consulta os dados uma vez por dia (ou sempre, se forcar) e então chama aoTerminar, tenha a
     * consulta dado certo ou não.
     */
    public static void carregarDados(Context ctx, boolean exibirProgresso, boolean forcar, IBasicCallback aoTerminar) {
        // The day is taken before the request. A success is recorded under the day the request was
        // made.
        final String hoje = Util.getSQLDate(new Date());
        // Skips the request if one already succeeded today, unless forcar is set.
        if (!forcar && hoje.equals(prefs(ctx).getString(CHAVE_DIA, null))) {
            aoTerminar.callback();
            return;
        }
        ObterDadosTaxistaService servico = new ObterDadosTaxistaService(ctx, (msgErro, resposta) -> {
            if (resposta instanceof DadosTaxistaObj && ((DadosTaxistaObj) resposta).isSuccess()) {
                // The day is stored only on success, so a failed request is retried on the next
                // call the same day.
                prefs(ctx).edit().putString(CHAVE_DIA, hoje).apply();
                guardarVencimentoCNH(ctx, ((DadosTaxistaObj) resposta).getResponse());
            }
            aoTerminar.callback();
        });
        servico.setShowProgress(exibirProgresso);
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        DadosTaxistaObj pedido = new DadosTaxistaObj();
        pedido.setUserId(FcmConfigObj.carregar(ctx).getToken());
        pedido.setTaxistaId(taxi.getTaxistaID());
        pedido.setBandeiraId(taxi.getBandeira_id());
        // If the request is not sent, no answer will arrive, so aoTerminar is called here instead.
        if (!servico.enviar(pedido)) aoTerminar.callback();
    }

    /**
     * Esquece o dia da última consulta, para a próxima ir ao servidor.
     */
    public static void limparDiaUltimaConsulta(Context ctx) {
        // Only the day is removed. The stored licence data is kept.
        prefs(ctx).edit().remove(CHAVE_DIA).apply();
    }

    /**
     * Guarda o vencimento da CNH, o seu status ("N": não preenchido) e se o condutor deve informá-lo.
     */
    private static void guardarVencimentoCNH(Context ctx, DadosTaxistaObj.DadosTaxistaJson dados) {
        // Reloads the setup so that only these three fields are changed before saving.
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setDataVencimentoCNH(dados.getDataVencimentoCNH());
        taxi.setStatusVencimentoCNH(dados.getStatusVencimentoCNH());
        taxi.setPermitirVencimentoCNHTaxista(dados.isPermitirVencimentoCNHTaxista());
        taxi.salvar(ctx);
    }
}
