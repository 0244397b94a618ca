/*
 * Shows cancellation reasons as checkable rows and tracks one selected position. Each row shows
 * its reason, and a reason whose condition is 'R' is disabled whenever
 * obterMsgCondicaoCancelamento returns text. That message is worked out from the saved request
 * setup and its countdown state, and is shown on the blocked row. The owner sets the chosen row
 * with setOpcaoSelecionada, and getView checks only that position.
 */
package br.com.rensalio.taxi.drivermachine.taxista.corridasadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

public class MotivoCancelamentoAdapter extends ArrayAdapter {
    private Context ctx;
    /**
     * Condition code compared with each reason's getCondicaoCancelamento to decide whether its row
     * can be blocked.
     */
    private static char CANCELAMENTO_POR_PROXIMIDADE = 'R';
    private MotivoCancelamentoObj.MotivoCancelamentoJson[] motivosCancelamentoJson;
    private int opcaoSelecionada;

    protected LayoutInflater mInflater;

    public MotivoCancelamentoAdapter(Context context, MotivoCancelamentoObj.MotivoCancelamentoJson[] lista) {
        super(context, lista.length);
        ctx = context;
        this.motivosCancelamentoJson = lista;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // -1 matches no position, so no row starts checked.
        opcaoSelecionada = -1;
    }

    @Override
    public int getCount() {
        return motivosCancelamentoJson.length;
    }

    @Override
    public Object getItem(int position) {
        return motivosCancelamentoJson[position];
    }

    @Override
    public long getItemId(int position) {
        return Long.parseLong(motivosCancelamentoJson[position].getId());
    }

    protected View getRowView(ViewGroup parent) {
        return mInflater.inflate(R.layout.motivo_cancelamento_row, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every view it holds is reset below, so nothing from its
        // previous reason stays.
        if (convertView == null) {
            convertView = getRowView(parent);
        }

        MotivoCancelamentoObj.MotivoCancelamentoJson obj = motivosCancelamentoJson[position];
        CheckedTextView chkMotivo = (CheckedTextView) convertView.findViewById(R.id.motivoCancelamento);
        TextView txtCondicao = (TextView) convertView.findViewById(R.id.condicaoCancelamento);

        // Inicializa as variáveis
        chkMotivo.setText(obj.getMotivo());
        // Loaded again for each row drawn, so the blocked state follows the countdown each time
        // the list redraws.
        String strTmp = obterMsgCondicaoCancelamento();
        if (obj.getCondicaoCancelamento() == CANCELAMENTO_POR_PROXIMIDADE &&
                !Util.ehVazio(strTmp)) {
            txtCondicao.setText(strTmp);
            txtCondicao.setVisibility(View.VISIBLE);
            chkMotivo.setEnabled(false);
        } else {
            txtCondicao.setVisibility(View.GONE);
            chkMotivo.setEnabled(true);
        }

        // Set to true or false on every call, which also clears the check on a recycled row.
        chkMotivo.setChecked(position == opcaoSelecionada);

        return convertView;
    }

    public void setOpcaoSelecionada(int opcaoSelecionada) {
        this.opcaoSelecionada = opcaoSelecionada;
    }

    private String obterMsgCondicaoCancelamento() {
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);
        // With no call flag, or a wait time of zero or less, no message is given and rows with
        // condition 'R' stay enabled.
        if (solObj.getBandeira_chamada() != null &&
                solObj.getBandeira_chamada().getTempoEsperaPartida() > 0) {
            // checando se entrou em countdown
            if (solObj.isCountdownIniciado(getContext())) {
                // checando se já passou o tempo de espera pra chegada
                if ((System.currentTimeMillis() - solObj.getTempoCountdownIniciado(ctx)) / 1000 <
                        solObj.getBandeira_chamada().getTempoEsperaPartida()) {
                    // Elapsed seconds come from integer division of milliseconds; with a wait of
                    // 120 and a countdown started 90500 ms ago, 90 < 120 gives this message, while
                    // at 120000 ms it falls through to the empty result.
                    return Util.getDynamicString(ctx, R.string.aguardeTempoEmbarque);
                }
            } else {
                // The countdown has not started yet, so the vaParaEmbarque text is returned.
                return Util.getDynamicString(ctx, R.string.vaParaEmbarque);
            }
        }

        return "";
    }
}
