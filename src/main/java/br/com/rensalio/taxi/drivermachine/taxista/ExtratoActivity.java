/*
 * Shows the driver's credit statement as a paged list with a header row. inicializarView reads the
 * period from the intent and calls carregarSaldo. When the balance request succeeds, atualizarView
 * stores the recharge and withdrawal methods and the JWT, builds the ExtratoAdapter, attaches a
 * scroll listener and asks for the first 25 statement items. Each page response goes through
 * updateLista, which appends it to the accumulated array and to the adapter. When the balance
 * request fails, no adapter is built, and the list and paging never start.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterExtratoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SaldoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.ObterExtratoCreditosQuantidadeService;
import br.com.rensalio.taxi.drivermachine.servico.ObterExtratoCreditosService;
import br.com.rensalio.taxi.drivermachine.servico.ObterSaldoCreditosService;
import br.com.rensalio.taxi.drivermachine.taxista.adapters.ExtratoAdapter;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.PeriodoView.FiltroPeriodo;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.android.gms.common.util.ArrayUtils;

import java.util.Map;

/**
 * Screen state is shared between the balance callback, the page callback and the scroll listener,
 * all of which run on the main thread.
 */
public class ExtratoActivity extends BaseFragmentActivity {
    private View btnBack;
    private Map<FiltroPeriodo, SaldoObj.SaldoResponse> cache;

    /**
     * The three method sets and the JWT are filled from the balance response and only forwarded to
     * GestaoCreditosActivity when an adapter button is clicked.
     */
    private SaldoObj.MetodosRecargaSaqueObj metodosRecargaSaque;

    private SaldoObj.MetodosRecargaSaqueObj metodosRecarga;

    private SaldoObj.MetodosRecargaSaqueObj metodosSaque;

    private String jwt;

    RecyclerView recyclerExtrato;

    private FiltroPeriodo periodo;
    /**
     * Holds every statement item received so far across pages, without the blank header item kept
     * by the adapter.
     */
    private ObterExtratoObj.ExtratoItem[] extrato;
    ObterExtratoCreditosService service;
    /**
     * Created lazily by the paged carregarExtrato; the scroll listener reads it, so it must exist
     * before the first scroll.
     */
    ObterExtratoCreditosQuantidadeService serviceQuantidade;
    ExtratoAdapter adapter;

    /**
     * The extra's value is a period sigla, which is converted back with getFiltroPeriodoFromSigla.
     */
    public static final String INTENT_PERIODO = "EXTRATO_ACTIVITY_PERIODO";
    private String creditos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
            setContentView(R.layout.activity_extrato);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();
        ((TextView)findViewById(R.id.txtHeader)).setText(getString(R.string.carteira));
        recyclerExtrato = findViewById(R.id.recyclerExtrato);
        recyclerExtrato.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // Without extras, or without this key, the period is "this week".
        periodo = FiltroPeriodo.ESTA_SEMANA;
        if(getIntent().getExtras() != null){
            periodo = FiltroPeriodo.getFiltroPeriodoFromSigla(getIntent().getExtras().getString(INTENT_PERIODO, FiltroPeriodo.ESTA_SEMANA.getSigla()));
        }
        btnBack = findViewById(R.id.btnBackHeader);
        btnBack.setOnClickListener(v -> onBackPressed());
        carregarSaldo();
        findViewById(R.id.progressBar).setVisibility(View.GONE);

    }

    private void carregarExtrato(){
        if(service == null) {
            service = new ObterExtratoCreditosService(this, (mensagem, resposta) -> {
                if (resposta != null) {
                    ObterExtratoObj obj = (ObterExtratoObj) resposta;
                    if (obj.isSuccess()) {
                        updateLista(obj.getResponse().getExtrato());

                        return;
                    }
                }
                if (!Util.ehVazio(mensagem))
                    Util.showMessageAviso(this, mensagem);
            });

        }
        ObterExtratoObj obj = new ObterExtratoObj();
        obj.setTaxista_id(TaxiSetupObj.carregar(this).getTaxistaID());
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setPeriodo(periodo);
        service.enviar(obj);
    }
    /**
     * Requests qtd items starting at posicaoPartida for the current period, identified by the
     * driver id and the FCM token. The service is built once and reused, so isRunning reflects the
     * one request in flight.
     */
    private void carregarExtrato(int posicaoPartida, int qtd){
        if(serviceQuantidade == null) {
            serviceQuantidade = new ObterExtratoCreditosQuantidadeService(this, (mensagem, resposta) -> {
                if (resposta != null) {
                    ObterExtratoObj obj = (ObterExtratoObj) resposta;
                    if (obj.isSuccess()) {
                        // The response also carries the credit balance, which is pushed to the
                        // adapter before the rows are added.
                        adapter.setCreditos(obj.getResponse().getSaldoCreditos());
                        updateLista(obj.getResponse().getExtrato());

                        return;
                    }
                }
                // Failure without a message is silent.
                if (!Util.ehVazio(mensagem))
                    Util.showMessageAviso(this, mensagem);
            });

        }
        ObterExtratoObj obj = new ObterExtratoObj();
        obj.setTaxista_id(TaxiSetupObj.carregar(this).getTaxistaID());
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setPeriodo(periodo);
        obj.setPosicao_partida(posicaoPartida);
        obj.setQtd(qtd);
        serviceQuantidade.enviar(obj);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    private void updateLista(ObterExtratoObj.ExtratoItem[] extrato) {
        // The first page, or any page after an empty accumulated array, replaces the array instead
        // of concatenating.
        if(this.extrato != null && this.extrato.length>0){
            this.extrato = ArrayUtils.concat(this.extrato, extrato);
        }
        else{
            this.extrato = extrato;
        }
        if(this.extrato == null || this.extrato.length == 0){
            // The empty-state view is placed below the header by using the header's measured
            // height as its top margin. This is done on layout change because the header has no
            // height until it is laid out.
            recyclerExtrato.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                try {
                    int headerHeight = recyclerExtrato.getChildAt(0).getHeight();
                    View layVazio = findViewById(R.id.layExtratoVazio);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layVazio.getLayoutParams();
                    params.setMargins(0, headerHeight, 0, 0);
                    layVazio.setLayoutParams(params);
                    layVazio.requestLayout();
                    layVazio.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    CrashUtil.logException(e);
                }
            });
        }

        // A non-empty adapter already has its header, so the new page is added at the current end.
        if(adapter.getItemCount()>0){
            adapter.addListItem(extrato, adapter.getItemCount());
        }
        else{
            // On the first load, a blank ExtratoItem is placed at position 0 to act as the header
            // row, followed by the page items.
            ObterExtratoObj.ExtratoItem[] extratoFinal = ArrayUtils.concat(new ObterExtratoObj.ExtratoItem[][]{new ObterExtratoObj.ExtratoItem[]{new ObterExtratoObj.ExtratoItem()}, extrato});
            adapter.setDados(extratoFinal);
            adapter.notifyDataSetChanged();
        }
    }


    public void carregarSaldo() {
        // Unlike the statement services, a new balance service is created on every call.
        ObterSaldoCreditosService service = new ObterSaldoCreditosService(this, (mensagem, resposta) -> {
            if (resposta != null) {
                SaldoObj obj = ((SaldoObj) resposta);
                if (obj.isSuccess()) {
                    atualizarView(obj.getResponse());
                    return;
                }
            }

            if (!Util.ehVazio(mensagem)) {
                Util.showMessageAviso(this, mensagem);
            }
        });
        SaldoObj obj = new SaldoObj();

        obj.setTaxista_id(TaxiSetupObj.carregar(this).getTaxistaID());
        obj.setPeriodo(periodo);

        service.enviar(obj);
    }

    private void atualizarView(SaldoObj.SaldoResponse data) {

        // A null response keeps whatever method sets and JWT were stored before.
        if (data != null) {
            metodosRecargaSaque = data.getMetodoRecargaSaque();
            metodosRecarga = data.getMetodoRecarga();
            metodosSaque = data.getMetodoSaque();
            jwt = data.getJwt();

        }

        // A new adapter replaces any previous one, so a later balance reload restarts the list
        // from the first page.
        adapter = new ExtratoAdapter(this, creditos, metodosRecargaSaque, getSupportFragmentManager());
        adapter.setOnClickListener(v -> {
            Intent it = new Intent(ExtratoActivity.this, GestaoCreditosActivity.class);
            // The operation type extra is 1 for clAdicionar and 2 for clRetirar, and is absent for
            // any other clicked view.
            if (v.getId() == R.id.clAdicionar) {
                it.putExtra("GESTAO_CREDITOS_ACTIVITY_TIPO_OPERACAO", 1);
            } else if (v.getId() == R.id.clRetirar) {
                it.putExtra("GESTAO_CREDITOS_ACTIVITY_TIPO_OPERACAO", 2);
            }
            it.putExtra("GESTAO_CREDITOS_ACTIVITY_METODOS", metodosRecargaSaque);
            it.putExtra("GESTAO_CREDITOS_ACTIVITY_METODOS_RECARGA", metodosRecarga);
            it.putExtra("GESTAO_CREDITOS_ACTIVITY_METODOS_SAQUE", metodosSaque);
            it.putExtra("GESTAO_CREDITOS_ACTIVITY_JWT", jwt);
            startActivity(it);
        });

        recyclerExtrato.setAdapter(adapter);

        recyclerExtrato.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // loads the next page once the last item is fully visible
                int pastVisibleItems = ((LinearLayoutManager) recyclerExtrato.getLayoutManager()).findLastCompletelyVisibleItemPosition() + 1;
                    // With the header plus 25 rows, the adapter holds 26 items. When position 25
                    // is the last fully visible one, pastVisibleItems is 26, so 25 more items are
                    // requested starting at offset 25.
                    if(adapter.getItemCount() == pastVisibleItems && !serviceQuantidade.isRunning()){
                        // No repeat request while a page is still loading; the offset leaves out
                        // the header row.
                        carregarExtrato(adapter.getItemCount() - 1, 25);
                    }
            }
        });
        // This call also creates serviceQuantidade, which the scroll listener registered above
        // dereferences.
        carregarExtrato(0, 25);
    }
}
