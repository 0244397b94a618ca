/*
 * Runs the vehicle registration step in two phases, tracked by etapaVeiculo: choosing the vehicle
 * type from a list, then filling the vehicle form. onCreate turns each server vehicle type into an
 * option, marks the stored type as selected and puts the options in an activity-scoped
 * OptionSelectorViewModel that the list fragment shares. In the list phase the action button goes
 * to the form only when the chosen type's isExibirFormulario is true, storing the type first;
 * otherwise it runs the base action. Back from the form returns to the list. carregarDados fills
 * CadastroVeiculoFields from the stored CadTaxiObj, and salvarDados writes the type and, in the
 * form phase, the form fields back.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaVeiculoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.VeiculoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModel;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModelFactory;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoFields;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;

/**
 * Vehicle step in two phases: the vehicle type is picked from a list, then, for types that show
 * it, the vehicle form is filled. Both are kept in the stored CadTaxiObj.
 */
public class CadastroEtapaVeiculoActivity extends CadastroBaseActivity implements CadastroVeiculoItemRecyclerViewAdapter.ICallbackItemSelectedTipoVeiculo {

    /**
     * Options and their selection state, read by getVeiculoEscolhido to find the chosen type.
     */
    private OptionSelectorViewModel<VeiculoOptionSelectorItem> opcoesVeiculo;
    private CadastroVeiculoViewModel viewModel;
    /**
     * Only mostrarLista and mostrarFormulario change the phase; onClick, voltar, salvarDados and
     * the validity observer all branch on it.
     */
    private CadastroEtapaVeiculoEnum etapaVeiculo = CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);
        viewModel = new ViewModelProvider(this).get(CadastroVeiculoViewModel.class);

        // Activity scope, so the list fragment gets these same options.
        opcoesVeiculo = new ViewModelProvider(this, new OptionSelectorViewModelFactory<>(VeiculoOptionSelectorItem.class)).get(OptionSelectorViewModel.class);
        ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo[] veiculos = getObterDadosCadastroJson().getVeiculos();
        VeiculoOptionSelectorItem[] opcoes = new VeiculoOptionSelectorItem[veiculos.length];
        for (int i = 0; i < veiculos.length; i++) {
            opcoes[i] = new VeiculoOptionSelectorItem(veiculos[i]);
            // Only an option whose id equals the stored veiculo_tipo_id is marked; with no match
            // none is, and the action button starts disabled.
            opcoes[i].setSelected(veiculos[i].getId() == CadTaxiObj.carregar(this).getVeiculo_tipo_id());
        }
        opcoesVeiculo.setOptions(opcoes);

        // Runs after the options are set, because it ends in mostrarLista, which reads the
        // selection to enable the button.
        inicializarView();
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        // In the form phase the action button follows the form's validity.
        viewModel.getDadosVeiculo().getValidFields().observe(this, valido -> {
            // In the list phase validity is ignored; there the button follows whether a type is
            // chosen.
            if (etapaVeiculo == CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO)
                setBtnActionEnabled(valido);
        });
        // An observer with an empty body keeps isEditActive observed for as long as the activity
        // lives.
        viewModel.getIsEditActive().observe(this, isEditActive -> {

        });

        // Flags are set before the form binds; it reads them once.
        viewModel.setIsEditMode(isEditMode());
        viewModel.setIsEditAllowed(getConfigSetupObj().isPermite_alterar_cadastro_pelo_app());
        // These server flags choose which optional fields the form shows and whether the CNH
        // expiry applies.
        viewModel.setPermitirCNHTaxista(getObterDadosCadastroJson().isPermitirVencimentoCNHTaxista());
        viewModel.setIsExibirCrlv(getObterDadosCadastroJson().isExibirNumeroCRLV());
        viewModel.setIsExibirVeiculoProprio(getObterDadosCadastroJson().isExibirVeiculoProprio());
        viewModel.setIsExibirCidadeEmplacamento(getObterDadosCadastroJson().isExibirCidadeEmplacamento());

        // Runs before the first screen, so the form already holds the stored values when it is
        // shown.
        carregarDados();
        // false: the first screen is loaded with no back animation.
        mostrarLista(false);
    }

    private void mostrarLista(boolean voltando) {
        etapaVeiculo = CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO;
        // Enabled only when a type is chosen now or was stored before.
        setBtnActionEnabled(getVeiculoEscolhido() != null);
        if (voltando)
            carregarCenterFragmentWithBackAnimation(new CadastroListaVeiculoFragment(this));
        else
            carregarCenterFragment(new CadastroListaVeiculoFragment(this));
    }

    private void mostrarFormulario() {
        etapaVeiculo = CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO;
        // A validity not yet computed (null) counts as invalid; later changes reach the button
        // through the observer in inicializarView.
        setBtnActionEnabled(Boolean.TRUE.equals(viewModel.getDadosVeiculo().getValidFields().getValue()));
        carregarCenterFragmentWithForwardAnimation(new CadastroVeiculoFormularioFragment());
    }

    /** The type picked now, or else the one already stored. */
    private ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo getVeiculoEscolhido() {
        // A choice pending in the LiveData wins over the isSelected flags set in onCreate.
        if (opcoesVeiculo.getOptionSelected().getValue() != null)
            return opcoesVeiculo.getOptionSelected().getValue().getVeiculo();
        // Falls back to the flags; the first selected option wins, and with none selected the
        // result is null.
        for (VeiculoOptionSelectorItem opcao : opcoesVeiculo.getOptions()) {
            if (opcao.isSelected())
                return opcao.getVeiculo();
        }
        return null;
    }

    @Override
    public void onItemSelectedTipoVeiculo(VeiculoOptionSelectorItem item) {
        // Any tap enables the button; the item itself is not checked here.
        setBtnActionEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // A type that shows the form goes on to it; otherwise the step ends here.
        ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculo = getVeiculoEscolhido();
        // Example: in the list phase with a type whose isExibirFormulario is true, the type is
        // stored and the form opens; in the form phase, or with that flag false, the base action
        // runs instead.
        if (etapaVeiculo == CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO && veiculo != null && veiculo.isExibirFormulario()) {
            // Called in the list phase, so only the type is stored here, not the form fields.
            salvarDados();
            // Set before the form is shown, so the form opens with the colour requirement of this
            // type.
            viewModel.getDadosVeiculo().setIsCorRequired(veiculo.isExigir_cor());
            mostrarFormulario();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void voltar() {
        if (etapaVeiculo == CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO)
            mostrarLista(true);
        else
            super.voltar();
    }

    @Override
    protected void carregarDados() {
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        CadastroVeiculoFields dados = viewModel.getDadosVeiculo();
        dados.setCnh(cadTaxiObj.getNumero_cnh());
        // The expiry is kept as a "yyyy-MM-dd" string; an empty one becomes a null date.
        dados.setCnhVencimento(Util.ehVazio(cadTaxiObj.getDataVencimentoCNH()) ? null : Util.getDateFromString(cadTaxiObj.getDataVencimentoCNH(), "yyyy-MM-dd"));
        dados.setPlaca(cadTaxiObj.getPlaca());
        dados.setModelo(cadTaxiObj.getModelo());
        dados.setAno(cadTaxiObj.getAnoModelo());
        // The colour is kept by its hexadecimal; the name comes from the server's colour list.
        String cor = cadTaxiObj.getCorVeiculo(), nomeCor = null;
        // The match ignores '#' and letter case, so "#FF0000" matches "ff0000"; the loop does not
        // stop, so the last match wins, and with no match or no list the name stays null.
        if (cor != null && getObterDadosCadastroJson().getVeiculos_cores() != null) {
            for (ObterDadosCadastroObj.ObterDadosCadastroJson.VeiculoCor veiculoCor : getObterDadosCadastroJson().getVeiculos_cores()) {
                if (cor.replace("#", "").equalsIgnoreCase(veiculoCor.getHexadecimal().replace("#", "")))
                    nomeCor = veiculoCor.getCor();
            }
        }
        dados.setCorWithHexadecimal(nomeCor, cor);
        dados.setCidadeEmplacamentoId(cadTaxiObj.getCidadeIdEmplacamento());
        dados.setCrlv(cadTaxiObj.getCrlv());
        dados.setVeiculoProprio(cadTaxiObj.getVeiculoProprio());
        loadBottomActionButton();
    }

    @Override
    protected void salvarDados() {
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculo = getVeiculoEscolhido();
        // The type is stored with its form and document-photo flags whenever one is chosen.
        if (veiculo != null)
            cadTaxiObj.setVeiculoTipo(this, veiculo.getId(), veiculo.isExibirFormulario(), veiculo.isExibirFotoDocumento());
        // Form fields are written only in the form phase, so leaving from the list keeps any
        // earlier stored vehicle data.
        if (etapaVeiculo == CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO) {
            CadastroVeiculoFields dados = viewModel.getDadosVeiculo();
            cadTaxiObj.setDadosVeiculo(this, dados.getCnh(), Util.getSQLDate(dados.getCnhVencimento().get()), dados.getPlaca(), dados.getModelo(),
                    dados.getAno(), dados.getCorHexadecimal(), dados.getCidadeIdEmplacamento(), dados.getVeiculoProprio(), dados.getCrlv());
        }
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_VEICULO;
    }

    @Override
    protected boolean hasEditableFields() {
        return viewModel.getDadosVeiculo().hasEditableFields();
    }
}
