/*
 * Feeds a RecyclerView with a credit statement whose position 0 is a header and whose later
 * positions are entries. The header shows the balance text and the add and withdraw buttons that
 * the recharge/withdraw methods turn on, and both buttons pass their clicks to one listener.
 * setCreditos formats a new balance and refreshes only the header; addListItem splices in a page
 * of entries and announces just those rows.
 */
package br.com.rensalio.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterExtratoObj.ExtratoItem;
import br.com.rensalio.taxi.drivermachine.obj.json.SaldoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extrato de créditos: a linha 0 é o cabeçalho com o saldo e os botões de adicionar e retirar (os
 * que os métodos permitem); as demais, os lançamentos.
 */
public class ExtratoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TIPO_CABECALHO = 0;
    private static final int TIPO_LANCAMENTO = 1;

    private final Context context;
    private final SaldoObj.MetodosRecargaSaqueObj metodos;
    private final String siglaMoeda;
    /**
     * Already formatted text: the constructor takes it as passed, while setCreditos formats a
     * float with the currency prefix.
     */
    private String creditos;
    private final List<ExtratoItem> dados = new ArrayList<>();
    private View.OnClickListener onClickListener;

    public ExtratoAdapter(Context context, String creditos, SaldoObj.MetodosRecargaSaqueObj metodos, FragmentManager fragmentManager) {
        this.context = context;
        this.creditos = creditos;
        this.metodos = metodos;
        // The currency sigla is read once, so every amount in this adapter uses the value loaded
        // at construction.
        this.siglaMoeda = ConfiguracaoTaxistaSetupObj.carregar(context).getSiglaMoeda();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Only position 0 is refreshed, because the balance appears nowhere else.
     */
    public void setCreditos(float creditos) {
        this.creditos = Util.formatarMoeda(creditos, siglaMoeda);
        notifyItemChanged(0);
    }

    /**
     * Replaces the whole list without notifying; the caller has to refresh the view itself.
     */
    public void setDados(ExtratoItem[] dados) {
        this.dados.clear();
        this.dados.addAll(Arrays.asList(dados));
    }

    /**
     * Põe os lançamentos a partir da posição dada (o fim da lista, a cada página).
     */
    public void addListItem(ExtratoItem[] itens, int posicao) {
        if (itens == null || itens.length == 0)
            return;
        // Example: with 21 rows and a page of 20 added at 21, rows 21 to 40 are inserted and the
        // earlier rows are not rebound.
        dados.addAll(posicao, Arrays.asList(itens));
        notifyItemRangeInserted(posicao, itens.length);
    }

    @Override
    public int getItemViewType(int position) {
        // The header type depends only on the position, so whatever entry sits at index 0 of dados
        // is never drawn as an entry.
        return position == 0 ? TIPO_CABECALHO : TIPO_LANCAMENTO;
    }

    @Override
    public int getItemCount() {
        return dados.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TIPO_CABECALHO) {
            return new Cabecalho(inflater.inflate(R.layout.extrato_cabecalho, parent, false));
        }
        return new Lancamento(inflater.inflate(R.layout.extrato_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Cabecalho) {
            Cabecalho cabecalho = (Cabecalho) holder;
            cabecalho.txtCreditos.setText(Util.getSafeString(creditos));
            // A button shows only when the methods object exists and its flag is exactly TRUE; a
            // null flag hides it.
            cabecalho.clAdicionar.setVisibility(metodos != null && Boolean.TRUE.equals(metodos.getExibirRecarga()) ? View.VISIBLE : View.GONE);
            cabecalho.clRetirar.setVisibility(metodos != null && Boolean.TRUE.equals(metodos.getExibirSaque()) ? View.VISIBLE : View.GONE);
            // Both buttons call the same handler, so the listener tells add from withdraw by the
            // view it receives.
            cabecalho.clAdicionar.setOnClickListener(this::clicar);
            cabecalho.clRetirar.setOnClickListener(this::clicar);
            return;
        }
        ExtratoItem item = dados.get(position);
        Lancamento lancamento = (Lancamento) holder;
        // Reversed entries show their name inside the lancamento_estornado text, and other entries
        // show the bare name.
        lancamento.txtNome.setText(item.getEstornado() ? context.getString(R.string.lancamento_estornado, item.getNome()) : item.getNome());
        String dataHora = Util.getSafeString(item.getData_hora());
        // Short values are shown as they are; otherwise the first 10 characters go through
        // getDataFormatada and characters 11-15 are appended.
        lancamento.txtDataHora.setText(dataHora.length() < 16 ? dataHora : Util.getDataFormatada(dataHora.substring(0, 10)) + " " + dataHora.substring(11, 16));
        lancamento.txtValor.setText(Util.formatarMoeda(item.getValor(), siglaMoeda));
    }

    /**
     * Clicks arriving before a listener is set are dropped.
     */
    private void clicar(View v) {
        if (onClickListener != null)
            onClickListener.onClick(v);
    }

    static class Cabecalho extends RecyclerView.ViewHolder {
        final TextView txtCreditos;
        final View clAdicionar;
        final View clRetirar;

        Cabecalho(View view) {
            super(view);
            txtCreditos = view.findViewById(R.id.txtCreditos);
            clAdicionar = view.findViewById(R.id.clAdicionar);
            clRetirar = view.findViewById(R.id.clRetirar);
        }
    }

    static class Lancamento extends RecyclerView.ViewHolder {
        final TextView txtNome;
        final TextView txtDataHora;
        final TextView txtValor;

        Lancamento(View view) {
            super(view);
            txtNome = view.findViewById(R.id.txtNomeLancamento);
            txtDataHora = view.findViewById(R.id.txtDataHoraLancamento);
            txtValor = view.findViewById(R.id.txtValorLancamento);
        }
    }
}
