/*
 * Shows the driver's payment filters, request requirements and maximum discount as checkbox lists
 * and a pick dialog, and sends the edits through a save service. On open, carregarDados either
 * fetches preferences from the server into taxiObj or, in the login flow, uses what taxiObj
 * already holds; carregarFiltros then moves those values into filtroTaxistaObj and mostrarDados
 * builds the lists from it. Checkbox clicks and the discount dialog change only filtroTaxistaObj.
 * salvar validates it, sends it, and on success writes it back into taxiObj. isHouveAlteracoes
 * compares the two to decide whether leaving asks to save.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.PreferenciasSolicitacaoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FiltroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.PreferenciasSolicitacaoService;
import br.com.rensalio.taxi.drivermachine.servico.SalvarFiltrosService;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Dialog;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.OnItemClickListener;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.ArrayList;


public class PreferenciasCorridaActivity extends BaseFragmentActivity {

    /**
     * Intent extra key; true marks the login flow, which hides the back button, skips the server
     * fetch and opens the main screen after a successful save.
     */
    public static final String CHAMADO_PELO_LOGIN = "chamado_pelo_login";
    private static final String ACEITA_CARTAO_APP = "aceita_cartao_app";
    private static final String ACEITA_ETICKET = "aceita_ticket";
    private static final String STATUS_ANALISE_PAGAMENTO_ATIVO = "A";
    private static final String STATUS_ANALISE_PAGAMENTO_REJEITADO = "R";
    private static final String STATUS_ANALISE_PAGAMENTO_INCOMPLETO = "I";
    private static final String STATUS_ANALISE_PAGAMENTO_PENDENTE = "P";

    private TextView txtDescontoMaximo;
    private ListView lvFormasPagamentos;
    private ListView lvExigencias;
    private ConstraintLayout layPagamentos;
    private ConstraintLayout layExigencias;
    private View layDesconto;
    private View layDadosBancariosIncorretos;
    private ConstraintLayout btnBackHeader;
    private Button btnConfirmar;
    private ConstraintLayout clDescontoMaximo;
    private boolean chamadoPeloLogin;

    /**
     * Set when the save service rejects the app-card field; on the next list fill that filter's
     * label is replaced by the not-enabled text.
     */
    private boolean alertaCartaoApp;

    private SalvarFiltrosService filtrosService;
    /**
     * Working set the checkboxes and discount dialog edit; salvar sends it and isHouveAlteracoes
     * compares it with the stored values in taxiObj.
     */
    private SalvarFiltrosService.FiltrosObj filtroTaxistaObj = new SalvarFiltrosService.FiltrosObj();
    /**
     * Discount percentages offered in the dialog, taken from the setup config; when null or empty,
     * tapping the discount row does nothing.
     */
    private Integer[] arrayLimiteDescontos;
    /**
     * True once the driver picks a value in the dialog; until then the label asks for a choice and
     * a login save opens the dialog instead of sending.
     */
    private boolean escolheuDesconto;
    /**
     * Set by salvar and cleared by tapping the discount row, so a dialog pick resumes the save
     * only when the save opened the dialog.
     */
    private boolean dadosConfirmados;

    private PreferenciasSolicitacaoService preferenciasService;

    @Override
    public void onPause() {
        super.onPause();
        // The save service exists only after a save was tried, so its progress is hidden only in
        // that case.
        if (filtrosService != null) {
            filtrosService.hideProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferencias_corrida_activity);
        chamadoPeloLogin = getIntent().getBooleanExtra(CHAMADO_PELO_LOGIN, false);
        // Removed after reading, so later reads of this intent see false.
        getIntent().removeExtra(CHAMADO_PELO_LOGIN);
        if(chamadoPeloLogin) {
            // The login flow marks the vehicle as unconfirmed and stores that; only a successful
            // save sets it back to true.
            taxiObj.setVeiculoConfirmado(false);
            taxiObj.salvar(this);
        }
        // Views must be bound first because both loading paths write to them.
        inicializarView();
        carregarDados();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void carregarDados() {
        // Outside login the preferences are fetched from the server; the login flow uses the
        // filters already stored on the driver.
        if (!chamadoPeloLogin) {
            carregarPreferenciasService();
        } else {
            carregarFiltros();
        }
    }

    private void carregarFiltros() {
        filtroTaxistaObj = new SalvarFiltrosService.FiltrosObj();

        filtroTaxistaObj.setFiltrosPagamento(taxiObj.getFiltros_pagamento());
        filtroTaxistaObj.setFiltrosSolicitacao(taxiObj.getFiltros_solicitacao());
        filtroTaxistaObj.setDescontoMaximo(taxiObj.getDesconto_maximo());
        // Both lists are needed to build the screen; if either is missing the driver is sent back
        // to the login screen and this one closes.
        if (!(filtroTaxistaObj.getFiltrosPagamento() == null ||
                filtroTaxistaObj.getFiltrosSolicitacao() == null)) {
            arrayLimiteDescontos = ConfiguracaoTaxistaSetupObj.carregar(this).getLista_desconto();
            mostrarDados();
        } else {
            startActivity(new Intent(this, LoginTaxistaActivity.class));
            finish();
        }
    }


    private void carregarPreferenciasService() {
        exibirLoading(true);
        // Created once and reused on later loads; the callback acts only while the activity is
        // running, so no dialog opens on a closed screen.
        if (preferenciasService == null) {
            preferenciasService = new PreferenciasSolicitacaoService(this, (mensagem, resposta) -> {
                if (Util.isRunning(PreferenciasCorridaActivity.this)) {

                    if (resposta != null && ((PreferenciasSolicitacaoObj) resposta).isSuccess()) {
                        // Server values are stored on the driver first, because carregarFiltros
                        // reads from taxiObj.
                        taxiObj.setFiltros_pagamento(((PreferenciasSolicitacaoObj) resposta).getResponse().getFiltrosPagamento());
                        taxiObj.setFiltros_solicitacao(((PreferenciasSolicitacaoObj) resposta).getResponse().getFiltrosSolicitacao());
                        taxiObj.setDesconto_maximo(((PreferenciasSolicitacaoObj) resposta).getResponse().getDescontoMaximo());
                        taxiObj.salvar(PreferenciasCorridaActivity.this);
                        carregarFiltros();
                        atualizarDescontoMaximoLabel();
                        exibirLoading(false);
                    } else {
                        // Any failure, including a null response, ends in a dialog whose button
                        // closes the screen.
                        Dialog.message(PreferenciasCorridaActivity.this,
                                        getString(R.string.impossivel_carregar_preferencias),
                                        (dialog, which) -> finish())
                                .create().show();
                    }
                }
            });
        }

        PreferenciasSolicitacaoObj obj = new PreferenciasSolicitacaoObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());

        // The screen shows its own spinner through exibirLoading and its own failure dialog, so
        // the service's spinner and error messages are turned off.
        preferenciasService.setShowProgress(false);
        preferenciasService.setShowErrorMessage(false);
        preferenciasService.enviar(obj);
    }

    private void exibirLoading(boolean exibir) {
        if (exibir) {
            findViewById(R.id.pbLoading).setVisibility(View.VISIBLE);
            findViewById(R.id.scrollView).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pbLoading).setVisibility(View.GONE);
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        }
    }

    private void atualizarDescontoMaximoLabel() {
        if (!configTaxistaObj.isPermiteSelecionarDescontos()) {
            return;
        }
        // A null discount is replaced by the largest allowed one without changing the text; 0
        // shows the no-discount text; for example 15 fills the percentage label with 15.
        if (taxiObj.getDesconto_maximo() == null) {
            taxiObj.setDesconto_maximo(configTaxistaObj.getMaiorDesconto());
        } else if (taxiObj.getDesconto_maximo() == 0) {
            txtDescontoMaximo.setText(getString(R.string.sem_desconto));
        } else {
            txtDescontoMaximo.setText(
                    getString(R.string.desconto_maximo_perc, taxiObj.getDesconto_maximo())
            );
        }
    }

    private void mostrarDados() {
        preencherListPagamentos();
        preencherListExigencias();

        if (configTaxistaObj.isPermiteSelecionarDescontos()) {
            // Before a pick in this session, the label shows the prompt even when a discount is
            // already stored.
            if (escolheuDesconto) {
                if (filtroTaxistaObj.getDescontoMaximo() == null) {
                    filtroTaxistaObj.setDescontoMaximo(configTaxistaObj.getMaiorDesconto());
                } else if (filtroTaxistaObj.getDescontoMaximo() == 0) {
                    txtDescontoMaximo.setText(getString(R.string.sem_desconto));
                } else {
                    txtDescontoMaximo.setText(
                            getString(R.string.percentual_de_desconto, filtroTaxistaObj.getDescontoMaximo())
                    );
                }
            } else {
                txtDescontoMaximo.setText(getString(R.string.escolha_desconto));
            }
        } else {
            // With discount selection off, the row is hidden and the driver's discount is cleared
            // in memory; it is not saved here.
            layDesconto.setVisibility(View.GONE);
            taxiObj.setDesconto_maximo(null);
        }
    }

    private void preencherListPagamentos() {

        ArrayList<String> labels = new ArrayList<>();
        ArrayList<FiltroTaxistaObj> filtros = new ArrayList<>();

        for (FiltroTaxistaObj filtro : filtroTaxistaObj.getFiltrosPagamento()) {

            // When edits are not allowed, only checked filters are listed, so the driver sees what
            // is active but cannot change it.
            if (configTaxistaObj.isPermite_alterar_filtros() || filtro.getChecked() != 0) {
                if (alertaCartaoApp && ACEITA_CARTAO_APP.equals(filtro.getFiltroId())) {
                    labels.add(getString(R.string.pagamento_nao_habilitado, filtro.getLabel()));
                } else if (STATUS_ANALISE_PAGAMENTO_PENDENTE.equals(filtro.getStatusAnalise())) {
                    labels.add(getString(R.string.analise_pendente, filtro.getLabel()));
                } else {
                    labels.add(filtro.getLabel());
                }

                filtros.add(filtro);
            }
        }

        if (labels.size() == 0) {
            layPagamentos.setVisibility(View.GONE);
            return;
        }

        // The listener indexes the full payment list by row position. These line up because every
        // filter is listed when edits are allowed, and when they are not the listener only shows a
        // message.
        ArrayAdapter<String> adapter = criarAdapterCheckBox(this, labels, filtroTaxistaObj.getFiltrosPagamento(), (adapterView, view, i) -> {
            if (!configTaxistaObj.isPermite_alterar_filtros()) {
                showMessageDialog(getResources().getString(R.string.naoPossivelAlterarFiltro));
            } else {
                CheckedTextView check = (CheckedTextView) view;
                // The row toggles its own check before calling here, so isChecked is the new
                // state: 1 after checking, 0 after unchecking.
                filtroTaxistaObj.getFiltrosPagamento().get(i).setChecked(check.isChecked() ? 1 : 0);

                if (ACEITA_ETICKET.equals(filtroTaxistaObj.getFiltrosPagamento().get(i).getFiltroId())) {
                    // The e-ticket choice is also stored in the setup config at once, before any
                    // save.
                    configTaxistaObj.setAceitaEticket(check.isChecked());
                    configTaxistaObj.salvar(this);
                }
            }
        });


        lvFormasPagamentos.setAdapter(adapter);
        lvFormasPagamentos.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Rows with a rejected, incomplete or pending status are skipped, so their list state
        // stays unchecked whatever their stored value.
        for (int i = 0; i < filtros.size(); i++) {
            String status = filtros.get(i).getStatusAnalise();
            //Verifica se o status é reprovado, incompleto ou pendente de analise, ai deve ignorar
            if (!(STATUS_ANALISE_PAGAMENTO_REJEITADO.equals(status) || STATUS_ANALISE_PAGAMENTO_INCOMPLETO.equals(status) || STATUS_ANALISE_PAGAMENTO_PENDENTE.equals(status))) {
                lvFormasPagamentos.setItemChecked(i, filtros.get(i).getChecked() == 1);
            }
        }
    }

    /**
     * @param filtros Lista de filtros carregados
     */
    private ArrayAdapter<String> criarAdapterCheckBox(final Context ctx, ArrayList<String> objects, final ArrayList<FiltroTaxistaObj> filtros, final OnItemClickListener listener) {
        // Base layout: every row gets the disabled look when filter edits are not allowed.
        int resource = (!configTaxistaObj.isPermite_alterar_filtros()) ? R.layout.custom_simple_list_item_multiple_choice_disabled : R.layout.custom_simple_list_item_multiple_choice;
        return new ArrayAdapter<String>(ctx, resource, objects) {
            @Override
            public View getView(int position, View convertview, ViewGroup parent) {
                int newResource = resource;
                // Rows are set up only when a new view is inflated here.
                if (convertview == null) {
                    convertview = getLayoutInflater().inflate(newResource, null);
                    boolean habilitado = true;

                    //Verifica a lista de filtros carregados e seu status.
                    if (!Util.ehVazio(filtros)) {
                        //Obtem o status
                        String status = filtros.get(position).getStatusAnalise();
                        //Verifica se é reprovado, incompleto ou em analise, se for deve ser desabilitado.
                        if (STATUS_ANALISE_PAGAMENTO_REJEITADO.equals(status) || STATUS_ANALISE_PAGAMENTO_INCOMPLETO.equals(status) || STATUS_ANALISE_PAGAMENTO_PENDENTE.equals(status)) {
                            // The position indexes the full filter list passed in, which matches
                            // the rows when edits are allowed and every filter is listed.
                            habilitado = false;
                        }

                        //Se for rejeitado exibe no layout
                        if (STATUS_ANALISE_PAGAMENTO_REJEITADO.equals(status)) {
                            // Any rejected payment filter reveals the incorrect bank data notice;
                            // nothing here hides it again.
                            layDadosBancariosIncorretos.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!habilitado) { //Se o filtro não estiver habilitado usa o layout desabilitado.
                        convertview = getLayoutInflater().inflate(R.layout.custom_simple_list_item_multiple_choice_disabled, null);
                    }

                    final View itemView = convertview;
                    final CheckedTextView textView = (CheckedTextView) convertview;
                    textView.setText(objects.get(position));

                    //Se o filtro estiver habilitado seta o OnClick
                    if (habilitado) {
                        textView.setOnClickListener(view -> {
                            if (configTaxistaObj.isPermite_alterar_filtros()) {
                                // The check flips only when edits are allowed, but the listener is
                                // still called so it can show the cannot-change message.
                                textView.setChecked(!textView.isChecked());
                            }

                            // The row itself is passed as the clicked view, so the listener reads
                            // its check state.
                            listener.onItemClick((AdapterView) parent, itemView, position);
                        });
                    } else {//Caso contrário ele remove.
                        // Disabled rows ignore clicks.
                        textView.setOnClickListener(null);
                    }
                }
                return convertview;
            }
        };
    }

    private void preencherListExigencias() {
        ArrayList<FiltroTaxistaObj> filtros = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        // Same listing rule as payments; the adapter gets no filter list here, so requirement rows
        // are not checked for analysis status.
        for (FiltroTaxistaObj filtro : filtroTaxistaObj.getFiltrosSolicitacao()) {
            if (configTaxistaObj.isPermite_alterar_filtros() || filtro.getChecked() != 0) {
                labels.add(filtro.getLabel());
                filtros.add(filtro);
            }
        }

        if (labels.size() == 0) {
            layExigencias.setVisibility(View.GONE);
            return;
        }

        ArrayAdapter<String> adapter = criarAdapterCheckBox(this, labels, null, (adapterView, view, i) -> {
            if (!configTaxistaObj.isPermite_alterar_filtros()) {
                showMessageDialog(getResources().getString(R.string.naoPossivelAlterarFiltro));
            } else {
                CheckedTextView check = (CheckedTextView) view;
                filtroTaxistaObj.getFiltrosSolicitacao().get(i).setChecked(check.isChecked() ? 1 : 0);
            }
        });


        lvExigencias.setAdapter(adapter);
        lvExigencias.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        for (int i = 0; i < filtros.size(); i++) {
            lvExigencias.setItemChecked(i, filtros.get(i).getChecked() == 1);
        }
    }

    @Override
    protected void inicializarView() {
        TextView txtHeader = findViewById(R.id.txtHeader);

        txtHeader.setText(Util.getDynamicString(this, R.string.preferenciasCorrida));

        btnBackHeader = findViewById(R.id.btnBackHeader);
        // Hidden in the login flow.
        btnBackHeader.setVisibility(chamadoPeloLogin ? View.GONE : View.VISIBLE);
        btnBackHeader.setOnClickListener(view -> {
            // Disabled to block repeated taps, then enabled again right after the dialog is shown,
            // because show does not wait for an answer.
            btnBackHeader.setEnabled(false);
            if (isHouveAlteracoes()) {
                Dialog.message(PreferenciasCorridaActivity.this,
                        getString(R.string.salvaralteracoes),
                        getString(R.string.salvaralteracoesdescricao),
                        false,
                        getString(R.string.salvar),
                        (dialog, which) -> salvar(),
                        getString(R.string.descartar),
                        (dialog, which) -> {
                                btnBackHeader.setEnabled(false);
                                // Discard reloads the data and then leaves the screen.
                                carregarDados();
                                PreferenciasCorridaActivity.this.onBackPressed();
                        })
                        .create().show();
                btnBackHeader.setEnabled(true);

            } else {
                PreferenciasCorridaActivity.this.onBackPressed();
            }
        });

        layPagamentos = findViewById(R.id.layPagamentos);
        lvFormasPagamentos = findViewById(R.id.lvFormasPagamentos);
        lvExigencias = findViewById(R.id.lvExigencias);
        layExigencias = findViewById(R.id.layExigencias);
        layDesconto = findViewById(R.id.layDesconto);
        layDadosBancariosIncorretos = findViewById(R.id.layDadosBancariosIncorretos);

        TextView txtDescontoMaximoDescricaoLabel = findViewById(R.id.txtDescontoMaximoDescricaoLabel);
        txtDescontoMaximoDescricaoLabel.setText(Util.getDynamicString(this, R.string.receberCorridasDesconto));
        clDescontoMaximo = findViewById(R.id.clDescontoMaximo);
        clDescontoMaximo.setOnClickListener(view -> {
            // Opening the dialog from the row must not trigger a save after the pick.
            dadosConfirmados = false;
            setDesconto();
        });
        txtDescontoMaximo = findViewById(R.id.txtDescontoMaximo);

        boolean isEditable = configTaxistaObj.isPermiteSelecionarDescontos() || configTaxistaObj.isPermite_alterar_filtros();

        btnConfirmar = findViewById(R.id.btnConfirmarDados);
        btnConfirmar.setText(getString(chamadoPeloLogin ? R.string.confirmar : R.string.salvar));
        // Equal to chamadoPeloLogin or isEditable: the button is hidden only outside login when
        // neither discounts nor filters can be edited.
        btnConfirmar.setVisibility(!(!chamadoPeloLogin && !isEditable) ? View.VISIBLE : View.GONE);
        btnConfirmar.setOnClickListener(view -> salvar());
    }

    private void showMessageDialog( String msg) {
        // Dialogs are skipped once the activity is destroyed, because async callbacks can arrive
        // late.
        if(!isDestroyed()) {
            Dialog.message(this, msg).create().show();
        }
    }

    /**
     * During login with discount selection on, the driver must pick a discount first; the dialog
     * resumes the save afterwards. The payment check reads the working copy the boxes change.
     */
    public boolean validarDados() {

        // Returning false stops the save; the dialog callback can start it again.
        if (chamadoPeloLogin && configTaxistaObj.isPermiteSelecionarDescontos() && !escolheuDesconto) {
            setDesconto();
            return false;
        }

        // Counts checked payment filters in the working list, including any hidden from the list;
        // one is enough to pass.
        int temFiltroPagamentoSelecionado = 0;
        for (FiltroTaxistaObj filtro : filtroTaxistaObj.getFiltrosPagamento()) {
            if (filtro.getChecked() == 1) {
                temFiltroPagamentoSelecionado++;
            }
        }

        if (temFiltroPagamentoSelecionado == 0) {
            if(!isDestroyed()) {
                Dialog.message(PreferenciasCorridaActivity.this, R.string.obrigatorio_escolher_metodo_pagamento)
                        .create().show();
            }
            return false;
        }
        return true;
    }

    private void salvar() {
        // Set before validation so that, if validarDados opens the discount dialog, the pick
        // clicks confirm and this method runs again with escolheuDesconto true.
        dadosConfirmados = true;
        if (!validarDados()) {
            return;
        }

        try {
            filtrosService = new SalvarFiltrosService(this, (mensagem, resposta) -> {
                // Posted to the activity's handler so the view and dialog work runs there.
                handler.post(() -> {
                    // Enabled again on every response, success or failure.
                    btnConfirmar.setEnabled(true);
                    if (resposta != null && ((DefaultObj) resposta).isSuccess()) {
                        //Armazena os filtros em arrays
                        FiltroTaxistaObj[] arrayFiltrosSolicitacoes = filtroTaxistaObj.getFiltrosSolicitacao().toArray(new FiltroTaxistaObj[filtroTaxistaObj.getFiltrosSolicitacao().size()]);
                        FiltroTaxistaObj[] arrayFiltrosPagamento = filtroTaxistaObj.getFiltrosPagamento().toArray(new FiltroTaxistaObj[filtroTaxistaObj.getFiltrosPagamento().size()]);

                        //reaproveitando o mesmo objeto para definir os filtros no taxistaObj
                        taxiObj.setDesconto_maximo(filtroTaxistaObj.getDescontoMaximo());
                        taxiObj.setFiltros_solicitacao(arrayFiltrosSolicitacoes);
                        taxiObj.setFiltros_pagamento(arrayFiltrosPagamento);
                        // Marks the vehicle confirmed, undoing the flag cleared in onCreate for
                        // the login flow.
                        taxiObj.setVeiculoConfirmado(true);
                        taxiObj.salvar(this);

                        //se foi chamado no login
                        if (chamadoPeloLogin) {

                            CrashUtil.log("Abrindo a MainTaxistaActivity pela classe PreferenciasCorridaActivity::salvar()");
                            Intent it = new Intent(this, MainTaxistaActivity.class);
                            it.putExtra("br.com.rensalio.drivermachine.MainTaxistaActivity", true);
                            startActivity(it);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.preferencias_salvas), Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    } else {
                        if (resposta != null) {
                            DefaultObj object = (DefaultObj) resposta;

                            // Order of messages: an app-card error first, then the service
                            // message, then the first validation error of any field; a null
                            // response shows nothing.
                            if (object.getValidationErrors() != null && object.getValidationErrors().length > 0 && ACEITA_CARTAO_APP.equals(object.getValidationErrors()[0].getField())) {
                                // The flag changes labels only when mostrarDados runs again, for
                                // example after a discount pick.
                                alertaCartaoApp = true;
                                showMessageDialog(object.getValidationErrors()[0].getMessage());
                            } else if (!Util.ehVazio(mensagem)) {
                                showMessageDialog(mensagem);
                            } else if (object.getValidationErrors() != null && object.getValidationErrors().length > 0) {
                                showMessageDialog(object.getValidationErrors()[0].getMessage());
                            }
                        }
                    }
                });
            });
            FcmConfigObj obj = FcmConfigObj.carregar(this);
            // The FCM token is sent as the user id together with the driver id.
            filtroTaxistaObj.setUser_id(obj.getToken());
            filtroTaxistaObj.setTaxistaId(taxiObj.getTaxistaID());
            filtrosService.setShowErrorMessage(false);
            // Disabled only when the request was sent, so it cannot be sent twice before the
            // response enables it again; if it was not sent and the device is offline, a toast
            // explains why.
            if (filtrosService.enviar(filtroTaxistaObj)) {
                btnConfirmar.setEnabled(false);
            } else if (!ManagerUtil.isDeviceOnline(this)) {
                Toast.makeText(this, R.string.deviceNotOnline, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // On any exception the button is enabled again so the driver can retry.
            btnConfirmar.setEnabled(true);
            CrashUtil.logException(e);
        }
    }

    private boolean isHouveAlteracoes() {

        // Compares checked flags position by position, which assumes the stored array and the
        // working list have the same order and length; the first difference returns true.
        if (!Util.ehVazio(taxiObj.getFiltros_pagamento()) && !Util.ehVazio(filtroTaxistaObj.getFiltrosPagamento()))
            for (int i = 0; i < taxiObj.getFiltros_pagamento().length; i++) {
                if (taxiObj.getFiltros_pagamento()[i].getChecked() != filtroTaxistaObj.getFiltrosPagamento().get(i).getChecked()) {
                    return true;
                }
            }

        if (!Util.ehVazio(taxiObj.getFiltros_solicitacao()) && !Util.ehVazio(filtroTaxistaObj.getFiltrosSolicitacao())) {
            for (int i = 0; i < taxiObj.getFiltros_solicitacao().length; i++) {
                if (taxiObj.getFiltros_solicitacao()[i].getChecked() != filtroTaxistaObj.getFiltrosSolicitacao().get(i).getChecked()) {
                    return true;
                }
            }
        }

        // The discount counts as changed only when both values are set and differ: 10 against 5
        // gives true, null against 5 gives false.
        return taxiObj.getDesconto_maximo() != null
                && filtroTaxistaObj.getDescontoMaximo() != null
                && !taxiObj.getDesconto_maximo().equals(filtroTaxistaObj.getDescontoMaximo());
    }

    private void setDesconto() {
        // With no options there is nothing to choose, so no dialog opens.
        if (arrayLimiteDescontos == null || arrayLimiteDescontos.length <= 0) {
            return;
        }

        String[] descontos = new String[arrayLimiteDescontos.length];
        // Index to preselect; it stays 0 if the current discount is not in the list. For example,
        // with {0, 5, 10} and current 5, checked becomes 1 and the labels are the no-discount
        // option, then 5 and 10 formatted as percentages.
        int checked = 0;
        for (int i = 0; i < arrayLimiteDescontos.length; i++) {
            if (arrayLimiteDescontos[i].equals(filtroTaxistaObj.getDescontoMaximo())) {
                checked = i;
            }
            if (arrayLimiteDescontos[i] == 0) {
                descontos[i] = Util.getDynamicString(this, R.string.sem_desconto_option);
            } else {
                descontos[i] = getString(R.string.percentual_de_desconto, arrayLimiteDescontos[i]);
            }
        }

        if (!isDestroyed()) {
            Dialog.singleChoice(this,
                    Util.getDynamicString(this, R.string.alerta_desconto_maximo_title),
                    descontos, checked,
                    (dialog, which) -> {
                // The selection is read from the list when the choice is confirmed.
                int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                filtroTaxistaObj.setDescontoMaximo(arrayLimiteDescontos[position]);
                escolheuDesconto = true;
                mostrarDados();
                // Continues a save that was stopped to ask for the discount.
                if (dadosConfirmados) {
                    btnConfirmar.performClick();
                }
            }).create().show();
        }
    }
}
