/*
 * Handles the bank-account step of registration, using a ViewModel that lives as long as this
 * activity. onCreate gets the ViewModel and builds the view. That step ties the form's validity to
 * the action button, passes edit mode and the app config's edit permission to the ViewModel, fills
 * the form from the stored CadTaxiObj, and then shows the form fragment. salvarDados copies the
 * form fields into a new DadosBancarios object and stores it on CadTaxiObj, flagged as changed.
 * hasEditableFields decides whether any part of the step can be edited.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel;

import java.math.BigDecimal;

public class CadastroEtapaDadosBancariosActivity extends CadastroBaseActivity {

    private CadastroDadosBancariosViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);
        // The ViewModel is scoped to this activity, so it outlives configuration changes; it must
        // be assigned before inicializarView, which reads it throughout.
        viewModel = new ViewModelProvider(this).get(CadastroDadosBancariosViewModel.class);
        inicializarView();
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        // Each change of the form's valid-fields LiveData enables or disables the bottom action
        // button.
        viewModel.getDadosBancarios().getValidFields().observe(this, this::setBtnActionEnabled);

        viewModel.getIsEditActive().observe(this, isEditActive -> {

        });

        viewModel.setIsEditMode(isEditMode());
        viewModel.setIsEditAllowed(getConfigSetupObj().isPermite_alterar_cadastro_pelo_app());

        // Edit mode and edit permission are set first, so carregarDados fills a ViewModel that is
        // already configured; the data is loaded before the form fragment is attached.
        carregarDados();
        carregarCenterFragment(new CadastroDadosBancariosFormularioFragment());
    }

    @Override
    protected void salvarDados() {
        // A fresh DadosBancarios is built on every save, so every bank field is taken from the
        // current form values, not merged with what was stored before.
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        TratarCadastrarTaxistaObj.DadosBancarios dadosBancarios = new TratarCadastrarTaxistaObj.DadosBancarios();
        dadosBancarios.setNomeCompleto(viewModel.getDadosBancarios().getNomeCompleto());
        dadosBancarios.setNumeroBanco(viewModel.getDadosBancarios().getNumeroBanco());
        dadosBancarios.setNumeroAgencia(viewModel.getDadosBancarios().getNumeroAgencia());
        dadosBancarios.setDvAgencia(viewModel.getDadosBancarios().getDvAgencia());
        dadosBancarios.setNumeroConta(viewModel.getDadosBancarios().getNumeroConta());
        dadosBancarios.setDvConta(viewModel.getDadosBancarios().getDvConta());

        // The monthly income text is parsed as a money value; when Util.ehVazio judges the result
        // empty, an empty string is stored instead of calling toString on it.
        BigDecimal renda = Util.moneyToBigDecimal(viewModel.getDadosBancarios().getRendaMensal());
        dadosBancarios.setRendaMensal(Util.ehVazio(renda) ? "" : renda.toString());
        dadosBancarios.setOcupacaoProfissional(viewModel.getDadosBancarios().getOcupacaoProfissional());
        // Marca que os dados bancarios foram alterados
        cadTaxiObj.setAtualizarDadosBancarios(this, true);
        // The change flag is set before the bank data is stored, so CadTaxiObj carries both the
        // new values and the mark that they changed.
        cadTaxiObj.setDadosBancarios(this, dadosBancarios);
    }

    @Override
    protected void carregarDados() {
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);

        viewModel.setIsEditMode(isEditMode());
        // The stored bank data fills the form first; only the name then gets a fallback.
        viewModel.getDadosBancarios().setDadosBancarios(cadTaxiObj.getDadosBancarios());

        // When the stored bank data has no holder name, the registration's full name is used and
        // the field is made editable, so the user can still change it.
        if (Util.ehVazio(viewModel.getDadosBancarios().getNomeCompleto())) {
            viewModel.getDadosBancarios().setNomeCompleto(cadTaxiObj.getNomeCompleto());
            viewModel.getDadosBancarios().setNomeCompletoEditable(true);
        }
        // The bottom button is loaded after the form values are set.
        loadBottomActionButton();
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS;
    }

    @Override
    protected boolean hasEditableFields() {
        // The step counts as editable if any bank field is editable, if the config requires
        // documents for automatic payment, or if the edit-allowed LiveData holds TRUE;
        // Boolean.TRUE.equals treats a null value as false.
        return viewModel.getDadosBancarios().hasEditableFields() || getConfigSetupObj().isExigirDocumentosPagamentoAutomatico() || Boolean.TRUE.equals(viewModel.getIsEditAllowed().getValue());
    }
}
