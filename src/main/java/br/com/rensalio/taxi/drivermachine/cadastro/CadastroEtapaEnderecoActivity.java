/*
 * Handles the address step of registration, following the same pattern as the other steps, with an
 * activity-scoped ViewModel. onCreate gets the ViewModel and builds the view. That step ties form
 * validity to the action button, passes edit mode and edit permission to the ViewModel, loads the
 * stored address and shows the form fragment. carregarDados sets state and city together and then
 * the other address fields. salvarDados writes nine address values, including the city id, back to
 * CadTaxiObj.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel;

public class CadastroEtapaEnderecoActivity extends CadastroBaseActivity {

    private CadastroEnderecoViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);
        // The ViewModel is assigned before inicializarView, which uses it right away.
        viewModel = new ViewModelProvider(this).get(CadastroEnderecoViewModel.class);
        inicializarView();
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        // Changes to the address form's validity enable or disable the bottom action button.
        viewModel.getEndereco().getValidFields().observe(this, this::setBtnActionEnabled);

        viewModel.getIsEditActive().observe(this, isEditActive -> {

        });

        viewModel.setIsEditMode(isEditMode());
        viewModel.setIsEditAllowed(getConfigSetupObj().isPermite_alterar_cadastro_pelo_app());

        // Data is loaded after edit mode and permission are set, and before the form fragment is
        // shown.
        carregarDados();
        carregarCenterFragment(new CadastroEnderecoFormularioFragment());
    }

    @Override
    protected void salvarDados() {
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        // The form's estado value is stored as the registration's UF, and its city id is saved
        // next to the city name.
        cadTaxiObj.setCep(this, viewModel.getEndereco().getCep());
        cadTaxiObj.setEndereco(this, viewModel.getEndereco().getEndereco());
        cadTaxiObj.setBairro(this, viewModel.getEndereco().getBairro());
        cadTaxiObj.setCidade(this, viewModel.getEndereco().getCidade());
        cadTaxiObj.setUf(this, viewModel.getEndereco().getEstado());
        cadTaxiObj.setComplemento(this, viewModel.getEndereco().getComplemento());
        cadTaxiObj.setNumero_endereco(this, viewModel.getEndereco().getNumero());
        cadTaxiObj.setCidade_id(this, viewModel.getEndereco().getCidadeId());
        cadTaxiObj.setReferenciaEndereco(this, viewModel.getEndereco().getReferenciaEndereco());
    }

    @Override
    protected void carregarDados() {
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);

        // State and city are passed to the ViewModel in a single call, from the stored UF and city
        // name, ahead of the other address fields.
        viewModel.setEstadoCidade(cadTaxiObj.getUf(), cadTaxiObj.getCidade());
        viewModel.getEndereco().setCep(cadTaxiObj.getCep());
        viewModel.getEndereco().setComplemento(cadTaxiObj.getComplemento());
        viewModel.getEndereco().setEndereco(cadTaxiObj.getEndereco());
        viewModel.getEndereco().setBairro(cadTaxiObj.getBairro());
        viewModel.getEndereco().setNumero(cadTaxiObj.getNumero_endereco());
        viewModel.getEndereco().setReferenciaEndereco(cadTaxiObj.getReferenciaEndereco());
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_ENDERECO;
    }
}
