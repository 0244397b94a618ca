/*
 * Shows the driver's earnings and finished rides for a chosen period, with the period taken from
 * the intent extra and falling back to this month when the extra is missing or unknown. onCreate
 * starts the overall balance and statistics requests once, then carregarPeriodo, which every
 * period change runs again. The period-balance answer sets dataInicial and dataFinal, clears the
 * ride list and only then asks for the first page. Later pages come from the scroll listener
 * through one shared history service, whose isRunning flag and the temMaisCorridas field stop
 * duplicate or pointless page requests.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.FiltroPeriodoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.EstatisticasObj;
import br.com.rensalio.taxi.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterGanhosObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ResumoGanhosObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SaldoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SolicitacaoHistoricoTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.EstatisticasService;
import br.com.rensalio.taxi.drivermachine.servico.HistoricoCorridasFinalizadasService;
import br.com.rensalio.taxi.drivermachine.servico.ObterGanhosService;
import br.com.rensalio.taxi.drivermachine.servico.ObterSaldoGanhosService;
import br.com.rensalio.taxi.drivermachine.servico.ResumoGanhosService;
import br.com.rensalio.taxi.drivermachine.servico.SolicitacaoHistoricoTaxistaService;
import br.com.rensalio.taxi.drivermachine.taxista.adapters.SelecaoAdapter;
import br.com.rensalio.taxi.drivermachine.util.PeriodoView.FiltroPeriodo;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Ganhos e histórico do taxista num período (extra MEUS_GANHOS_PERIODO, a sigla de um
 * FiltroPeriodo; este mês sem ele): saldo de ganhos, saldo e resumo do período, estatísticas e as
 * corridas finalizadas, 25 por vez; uma corrida abre a sua ficha técnica.
 */
public class MeusGanhosActivity extends BaseFragmentActivity {

    /**
     * Intent extra key whose value is a FiltroPeriodo sigla, read in onCreate.
     */
    public static final String INTENT_PERIODO = "MEUS_GANHOS_PERIODO";
    /**
     * Page size sent with every history request; a page that comes back with exactly this many
     * rides is taken as a sign that more may follow.
     */
    private static final int QTD_POR_PAGINA = 25;

    /**
     * The selected period, never null after onCreate; escolherPeriodo replaces it and the saldo
     * and resumo requests send it.
     */
    private FiltroPeriodo periodo;
    /**
     * Start date in a year-month-day layout, since enviarHistoricoDoMes cuts the year from
     * characters 0-3 and the month from characters 5-6; it stays null until the first period
     * balance answers.
     */
    private String dataInicial;
    private String dataFinal;
    /**
     * Set after each history answer: true only when a full page of 25 arrived, false on any
     * failure, so the scroll listener stops asking.
     */
    private boolean temMaisCorridas;
    /**
     * Backing list of the ride adapter; pages are appended in order, so its size is also the
     * offset of the next page.
     */
    private final List<SolicitacaoHistoricoTaxistaJson> corridas = new ArrayList<>();
    private CorridasAdapter adapter;
    /**
     * Built on the first carregarCorridas call and reused afterwards, so the scroll listener can
     * check whether a page request is still in flight.
     */
    private SolicitacaoHistoricoTaxistaService historicoService;
    private String siglaMoeda;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_meus_ganhos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        siglaMoeda = configTaxistaObj.getSiglaMoeda();
        // An extra that is missing or matches no sigla yields null here, which the next check
        // turns into ESTE_MES.
        periodo = FiltroPeriodo.getFiltroPeriodoFromSigla(getIntent().getStringExtra(INTENT_PERIODO));
        if (periodo == null) {
            periodo = FiltroPeriodo.ESTE_MES;
        }
        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.meus_ganhos);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());
        findViewById(R.id.txtPeriodo).setOnClickListener(v -> escolherPeriodo());
        findViewById(R.id.btnEnviarHistorico).setOnClickListener(v -> enviarHistoricoDoMes());

        RecyclerView rvCorridas = findViewById(R.id.rvCorridas);
        rvCorridas.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CorridasAdapter();
        rvCorridas.setAdapter(adapter);
        rvCorridas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // a página seguinte quando a última corrida aparece inteira
                int ultima = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // Example: after the first page of 25, reaching index 24 asks for offset 25; a
                // second page of 10 sets temMaisCorridas false and paging ends.
                if (temMaisCorridas && ultima == corridas.size() - 1 && !historicoService.isRunning()) {
                    carregarCorridas(corridas.size());
                }
            }
        });

        // Overall balance and statistics do not depend on the period, so they are loaded only here
        // and not in carregarPeriodo.
        carregarGanhos();
        carregarEstatisticas();
        carregarPeriodo();
    }

    /**
     * Refreshes the label and both period-dependent requests; the ride list is reloaded only after
     * the balance answers, because its dates come from that answer.
     */
    private void carregarPeriodo() {
        ((TextView) findViewById(R.id.txtPeriodo)).setText(FiltroPeriodoEnum.getFiltroPeriodoFromSigla(periodo.getSigla()).getNome(this));
        carregarSaldoPeriodo();
        carregarResumo();
    }

    private void escolherPeriodo() {
        List<OptionSelectorItem> opcoes = new ArrayList<>();
        // Options are built in FiltroPeriodo.values() order, so the tapped position maps straight
        // back to values()[posicao] in the callback.
        for (FiltroPeriodo filtro : FiltroPeriodo.values()) {
            OptionSelectorItem opcao = new OptionSelectorItem(FiltroPeriodoEnum.getFiltroPeriodoFromSigla(filtro.getSigla()).getNome(this));
            opcao.setSelected(filtro == periodo);
            opcoes.add(opcao);
        }
        // A one-element array lets the selection lambda reach the dialog, which only exists after
        // create returns.
        BottomSheetDialog[] dialog = {null};
        dialog[0] = PeriodoBottomSheet.create(this, new SelecaoAdapter(opcoes, (item, posicao) -> {
            dialog[0].dismiss();
            periodo = FiltroPeriodo.values()[posicao];
            carregarPeriodo();
        }));
        dialog[0].show();
    }

    private void carregarGanhos() {
        new ObterGanhosService(this, (mensagem, resposta) -> {
            // On failure the server message is shown only when it is not empty; otherwise the
            // label keeps its previous text.
            if (resposta != null && ((ObterGanhosObj) resposta).isSuccess()) {
                ((TextView) findViewById(R.id.txtSaldoGanhos)).setText(getString(R.string.saldo_de_ganhos,
                        Util.formatarMoeda(((ObterGanhosObj) resposta).getResponse().getSaldoGanhos(), siglaMoeda)));
            } else if (!Util.ehVazio(mensagem)) {
                Util.showMessageAviso(this, mensagem);
            }
        }).enviar(new ObterGanhosObj());
    }

    private void carregarEstatisticas() {
        EstatisticasObj obj = new EstatisticasObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        new EstatisticasService(this, (mensagem, resposta) -> {
            if (resposta != null && ((EstatisticasObj) resposta).isSuccess()) {
                EstatisticasObj.EstatisticasJson estatisticas = ((EstatisticasObj) resposta).getResponse();
                // A null average shows "-"; otherwise it gets one decimal in pt-BR format, so 4.8
                // becomes "4,8".
                Double media = estatisticas.getMedia_avaliacoes();
                ((TextView) findViewById(R.id.txtEstatisticas)).setText(getString(R.string.estatisticas_taxista,
                        estatisticas.getQuantidade_corridas_hoje(), estatisticas.getQuantidade_corridas(),
                        media == null ? "-" : String.format(new Locale("pt", "BR"), "%.1f", media)));
            }
        }).enviar(obj);
    }

    /**
     * O saldo do período dá as datas em que as corridas são pedidas.
     */
    private void carregarSaldoPeriodo() {
        SaldoObj obj = new SaldoObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setPeriodo(periodo);
        new ObterSaldoGanhosService(this, (mensagem, resposta) -> {
            if (resposta == null || !((SaldoObj) resposta).isSuccess()) {
                if (!Util.ehVazio(mensagem))
                    Util.showMessageAviso(this, mensagem);
                return;
            }
            SaldoObj.SaldoResponse saldo = ((SaldoObj) resposta).getResponse();
            // These dates bound every later history page and the monthly history request, until
            // the next period balance replaces them.
            dataInicial = saldo.getPeriodo_inicio();
            dataFinal = saldo.getPeriodo_fim();
            ((TextView) findViewById(R.id.txtDatasPeriodo)).setText(getString(R.string.periodo_de_a,
                    Util.getDataFormatada(dataInicial), Util.getDataFormatada(dataFinal)));
            ((TextView) findViewById(R.id.txtSaldoPeriodo)).setText(getString(R.string.saldo_ganhos_periodo,
                    Util.formatarMoeda(saldo.getSaldo_anterior(), siglaMoeda), Util.formatarMoeda(saldo.getSaldo_periodo(), siglaMoeda),
                    Util.formatarMoeda(saldo.getSaldo(), siglaMoeda)));
            LinearLayout layResumo = findViewById(R.id.layResumoSaldo);
            // Rows are rebuilt from scratch on each answer, so switching periods leaves no lines
            // from the previous one.
            layResumo.removeAllViews();
            if (saldo.getResumo() != null) {
                for (SaldoObj.SaldoResumoObj linha : saldo.getResumo()) {
                    TextView txtLinha = new TextView(this);
                    txtLinha.setText(linha.getTituloRubrica(this) + ": " + Util.formatarMoeda(linha.getSaldo(), siglaMoeda));
                    layResumo.addView(txtLinha);
                }
            }
            // Clearing here rather than in carregarPeriodo keeps the old rides on screen until the
            // new dates are known; the first page then starts at offset 0.
            corridas.clear();
            adapter.notifyDataSetChanged();
            carregarCorridas(0);
        }).enviar(obj);
    }

    private void carregarResumo() {
        ResumoGanhosObj obj = new ResumoGanhosObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setPeriodo(periodo);
        new ResumoGanhosService(this, (mensagem, resposta) -> {
            if (resposta != null && ((ResumoGanhosObj) resposta).isSuccess()) {
                ResumoGanhosObj.ResumoGanhosJson resumo = ((ResumoGanhosObj) resposta).getResponse();
                ((TextView) findViewById(R.id.txtResumo)).setText(getString(R.string.resumo_ganhos,
                        resumo.getQuantidade_corridas(), Util.formatarMoeda(resumo.getSaldoGanhosPeriodo(), siglaMoeda)));
            }
        }).enviar(obj);
    }

    private void carregarCorridas(int posicaoPartida) {
        // One callback serves every page, so results are always appended to corridas; the first
        // page relies on the clear in carregarSaldoPeriodo.
        if (historicoService == null) {
            historicoService = new SolicitacaoHistoricoTaxistaService(this, (mensagem, resposta) -> {
                SolicitacaoHistoricoTaxistaObj obj = (SolicitacaoHistoricoTaxistaObj) resposta;
                // A null, unsuccessful or empty response ends paging and leaves the rides already
                // listed untouched.
                if (obj == null || !obj.isSuccess() || obj.getResponse() == null) {
                    temMaisCorridas = false;
                    if (!Util.ehVazio(mensagem))
                        Util.showMessageAviso(this, mensagem);
                    return;
                }
                temMaisCorridas = obj.getResponse().length == QTD_POR_PAGINA;
                Collections.addAll(corridas, obj.getResponse());
                // The empty message depends on the whole list, not the page, so it appears only
                // when the period has no rides at all.
                findViewById(R.id.txtSemCorridas).setVisibility(corridas.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            });
        }
        SolicitacaoHistoricoTaxistaObj obj = new SolicitacaoHistoricoTaxistaObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());
        obj.setUserId(FcmConfigObj.carregar(this).getToken());
        obj.setDataInicial(dataInicial);
        obj.setDataFinal(dataFinal);
        // Offset of the first ride to return, 0 for the first page and corridas.size() for the
        // ones after it.
        obj.setPosicaoPartida(posicaoPartida);
        obj.setQtd(QTD_POR_PAGINA);
        historicoService.enviar(obj);
    }

    /**
     * Pede o envio do histórico das corridas finalizadas no mês em que o período começa.
     */
    private void enviarHistoricoDoMes() {
        // Without a loaded period balance there is no month to send, so the tap does nothing.
        if (Util.ehVazio(dataInicial))
            return;
        HistoricoCorridasFinalizadasObj obj = new HistoricoCorridasFinalizadasObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        // Year comes from characters 0-3 and month from characters 5-6, and the success message
        // shows them again as month/year.
        obj.setAno(Integer.parseInt(dataInicial.substring(0, 4)));
        obj.setMes(Integer.parseInt(dataInicial.substring(5, 7)));
        new HistoricoCorridasFinalizadasService(this, (mensagem, resposta) -> {
            if (resposta != null && ((HistoricoCorridasFinalizadasObj) resposta).isSuccess()) {
                Util.showMessageAviso(this, getString(R.string.historico_do_mes_enviado, dataInicial.substring(5, 7) + "/" + dataInicial.substring(0, 4)));
            } else if (!Util.ehVazio(mensagem)) {
                Util.showMessageAviso(this, mensagem);
            }
        }).enviar(obj);
    }

    /**
     * Binds each ride in corridas to a row and opens its technical sheet on tap.
     */
    private class CorridasAdapter extends RecyclerView.Adapter<CorridasAdapter.Linha> {

        @Override
        public Linha onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Linha(LayoutInflater.from(parent.getContext()).inflate(R.layout.meus_ganhos_corrida_row, parent, false));
        }

        @Override
        public void onBindViewHolder(Linha linha, int posicao) {
            SolicitacaoHistoricoTaxistaJson corrida = corridas.get(posicao);
            String dataHora = Util.getSafeString(corrida.getDataHoraSolicitacao());
            // Values shorter than 16 characters are shown as they are; longer ones show the first
            // 10 characters through getDataFormatada, then characters 11-15, the hour and minute.
            linha.txtData.setText(dataHora.length() < 16 ? dataHora : Util.getDataFormatada(dataHora.substring(0, 10)) + " " + dataHora.substring(11, 16));
            linha.txtEnderecos.setText(getString(R.string.corrida_de_para, corrida.getEnderecoPartida(), corrida.getEnderecoDestino()));
            // An empty earnings string passes null to formatarMoeda; any other value is parsed
            // with Float.valueOf first.
            linha.txtValor.setText(Util.formatarMoeda(Util.ehVazio(corrida.getValorGanhoMotorista()) ? null : Float.valueOf(corrida.getValorGanhoMotorista()), siglaMoeda));
            // The ride is captured per bind, so a recycled row opens the ride it currently shows.
            linha.itemView.setOnClickListener(v -> {
                Intent it = new Intent(MeusGanhosActivity.this, FichaTecnicaActivity.class);
                it.putExtra(FichaTecnicaActivity.INTENT_SOLICITACAO_ID, corrida.getId());
                startActivity(it);
            });
        }

        @Override
        public int getItemCount() {
            return corridas.size();
        }

        class Linha extends RecyclerView.ViewHolder {
            final TextView txtData;
            final TextView txtEnderecos;
            final TextView txtValor;

            Linha(View view) {
                super(view);
                txtData = view.findViewById(R.id.txtDataCorrida);
                txtEnderecos = view.findViewById(R.id.txtEnderecosCorrida);
                txtValor = view.findViewById(R.id.txtValorCorrida);
            }
        }
    }
}
