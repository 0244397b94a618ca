/*
 * Shows the ride whose value awaits authorization and sends the value the driver types. When no
 * ride is held yet, the screen fetches the pending one with AutorizacaoPendenteService and stores
 * it in corrida. The value field and the send button are visible only while there is such a ride.
 * autorizar validates the value and sends it as both the ride value and the taximeter value
 * through EnviarFinalizacaoService. On success it clears the field and corrida, then fetches the
 * next pending ride.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EnviarFinalizacaoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.servico.AutorizacaoPendenteService;
import br.com.rensalio.taxi.drivermachine.servico.EnviarFinalizacaoService;
import br.com.rensalio.taxi.drivermachine.util.Util;

/**
 * The ride whose e-ticket awaits authorization: the driver types its value and sends it to be
 * authorized.
 */
public class AutorizacaoActivity extends BaseFragmentActivity {

    private DetalhesCorridaClienteObj.CorridaAutorizacao corrida;
    private TextView txtAutorizacao;
    private EditText edtValor;
    private View btnAutorizar;

    @Override
    protected void setContentView() {
        setContentView(R.layout.autorizacao);
    }

    @Override
    protected void inicializarView() {
        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.autorizacao);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());
        txtAutorizacao = findViewById(R.id.txtAutorizacao);
        edtValor = findViewById(R.id.edtValor);
        btnAutorizar = findViewById(R.id.btnAutorizar);
        btnAutorizar.setOnClickListener(v -> autorizar());
        // The fetch runs only while no ride is held, so re-running the setup keeps a ride already
        // loaded.
        if (corrida == null)
            carregarPendente();
    }

    private void carregarPendente() {
        AutorizacaoPendenteObj obj = new AutorizacaoPendenteObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        new AutorizacaoPendenteService(this, (msgErro, resposta) -> {
            // A failed reply leaves the views as laid out. A successful reply with a null response
            // hides the input and shows nenhuma_autorizacao.
            if (resposta == null || !((DetalhesCorridaClienteObj) resposta).isSuccess()) {
                if (!Util.ehVazio(msgErro))
                    Util.showMessageAviso(this, msgErro);
                return;
            }
            corrida = ((DetalhesCorridaClienteObj) resposta).getResponse();
            int visivel = corrida != null ? View.VISIBLE : View.GONE;
            edtValor.setVisibility(visivel);
            btnAutorizar.setVisibility(visivel);
            txtAutorizacao.setText(corrida == null ? getString(R.string.nenhuma_autorizacao)
                    : getString(R.string.autorizacao_corrida, corrida.getId(), corrida.getNome_passageiro() + " - " + corrida.getEmpresa(),
                    corrida.getEndereco_partida(), corrida.getEndereco_destino()));
        }).enviar(obj);
    }

    private void autorizar() {
        // Guards a tap made before any ride is loaded, or after one was sent and cleared.
        if (corrida == null)
            return;
        // A decimal comma becomes a point before the check: "12,5" becomes "12.5" and passes,
        // while "12,345" (three decimals) and "1.234,56" (which becomes "1.234.56") fail.
        String valor = edtValor.getText().toString().trim().replace(',', '.');
        if (!valor.matches("\\d+(\\.\\d{1,2})?")) {
            Util.showMessageAviso(this, R.string.informe_valor);
            return;
        }
        EnviarFinalizacaoObj obj = new EnviarFinalizacaoObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        // A fresh FinalizarCorridaObj only supplies an empty Solicitacao, which is then filled and
        // set into the EnviarFinalizacaoObj.
        FinalizarCorridaObj.Solicitacao solicitacao = new FinalizarCorridaObj().getSolicitacao();
        solicitacao.setId(corrida.getId());
        solicitacao.setTaxista_id(taxiObj.getTaxistaID());
        solicitacao.setValor_corrida(valor);
        solicitacao.setValor_taximetro(valor);
        obj.setSolicitacao(solicitacao);
        new EnviarFinalizacaoService(this, (msgErro, resposta) -> {
            if (resposta == null || !((EnviarFinalizacaoObj) resposta).isSuccess()) {
                if (!Util.ehVazio(msgErro))
                    Util.showMessageAviso(this, msgErro);
                return;
            }
            Util.showMessageAviso(this, R.string.autorizacao_enviada);
            edtValor.setText("");
            // corrida is cleared before the reload, so autorizar ignores taps until the next
            // pending ride, or none, arrives.
            corrida = null;
            carregarPendente();
        }).enviar(obj);
    }
}
