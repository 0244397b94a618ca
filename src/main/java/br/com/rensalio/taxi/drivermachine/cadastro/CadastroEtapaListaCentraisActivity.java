/*
 * Lets the user choose a central from a searchable list of grupo bandeira entries, then asks the
 * server for the registration settings that apply to that choice before moving on. The options are
 * built from the cached registration data into a view model, so they survive recreation. The view
 * model's selection enables the action button and is copied into the stored registration by
 * salvarDados. On click, the current position and the selected ids go to
 * ObterDadosCadastroService. Its callback merges the returned settings into the cached
 * registration JSON and continues, or else ends the registration and opens an error screen.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.MensagemErroModalActivity;
import br.com.rensalio.taxi.drivermachine.OptionSelectorWithSearchingFragment;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.CentralOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.ObterDadosCadastroService;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModel;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModelFactory;

public class CadastroEtapaListaCentraisActivity extends CadastroBaseActivity {
    private OptionSelectorViewModel<CentralOptionSelectorItem> viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);

        OptionSelectorViewModelFactory factory = new OptionSelectorViewModelFactory(CentralOptionSelectorItem.class);
        // The factory builds the view model typed for CentralOptionSelectorItem, which is why the
        // raw class is passed to get.
        viewModel = new ViewModelProvider(this, factory).get(OptionSelectorViewModel.class);
        // Options are rebuilt only when none exist or their count differs from the cached groups.
        // For example, after a rotation with the same 5 groups, the existing options and the
        // current selection are kept.
        if (viewModel.getOptions() == null || viewModel.getOptions().length != getObterDadosCadastroJson().getGrupo_bandeiras().length) {
            CentralOptionSelectorItem[] opcoes = new CentralOptionSelectorItem[getObterDadosCadastroJson().getGrupo_bandeiras().length];
            for (int i = 0, opcoesLength = opcoes.length; i < opcoesLength; i++) {
                ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira grupoBandeira = getObterDadosCadastroJson().getGrupo_bandeiras()[i];

                CentralOptionSelectorItem optionSelectorItem = new CentralOptionSelectorItem(grupoBandeira);
                // Only the first entry is ever preselected, and only when location permissions are
                // held. Otherwise nothing is selected and the button stays disabled until the user
                // picks a central.
                if (i == 0 && ManagerUtil.hasLocationPermissions(this, false))
                    optionSelectorItem.setSelected(true);

                opcoes[i] = optionSelectorItem;
            }

            viewModel.setOptions(opcoes);
        }

        inicializarView();
    }

    @Override
    public void onClick(View v) {
        // The selection is saved first so that the ids read from CadTaxiObj just below are the
        // current ones.
        salvarDados();

        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        ObterDadosCadastroObj dadosCadastroObj = new ObterDadosCadastroObj();
        // The retriever's current GPS data supplies the coordinates sent with the request.
        GPSDataObj lastLocation = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        dadosCadastroObj.setLatitude(lastLocation.getLatitude());
        dadosCadastroObj.setLongitude(lastLocation.getLongitude());
        dadosCadastroObj.setBandeiraId(cadTaxiObj.getBandeiraSelecionadaId());
        dadosCadastroObj.setCidadeId(cadTaxiObj.getCidadeSelecionadaId());

        ObterDadosCadastroService obterDadosCadastroService = new ObterDadosCadastroService(this, (mensagem, jsonObject) -> {

            // The stored JSON is reloaded and only the listed fields are overwritten, so any other
            // cached data, such as the group list, is kept.
            ObterDadosCadastroObj.ObterDadosCadastroJson obterDadosCadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(this);
            boolean success = false;
            if (jsonObject != null) {
                ObterDadosCadastroObj obterDadosCadastroObj = (ObterDadosCadastroObj) jsonObject;
                success = obterDadosCadastroObj.isSuccess();
                if (success) {

                    obterDadosCadastroJson.setDocumentos(obterDadosCadastroObj.getResponse().getDocumentos());
                    obterDadosCadastroJson.setVeiculos(obterDadosCadastroObj.getResponse().getVeiculos());
                    obterDadosCadastroJson.setVeiculos_cores(obterDadosCadastroObj.getResponse().getVeiculos_cores());
                    obterDadosCadastroJson.setExibirCadastroPix(obterDadosCadastroObj.getResponse().isExibirCadastroPix());
                    obterDadosCadastroJson.setPermitirCnpjCondutor(obterDadosCadastroObj.getResponse().isPermitirCnpjCondutor());
                    obterDadosCadastroJson.setPermitirVencimentoCNHTaxista(obterDadosCadastroObj.getResponse().isPermitirVencimentoCNHTaxista());
                    obterDadosCadastroJson.setPermitirIndicacao(obterDadosCadastroObj.getResponse().isPermitirIndicacao());
                    obterDadosCadastroJson.setExibirDadosBancarios(obterDadosCadastroObj.getResponse().isExibirDadosBancarios());
                    obterDadosCadastroJson.setExibirNumeroCRLV(obterDadosCadastroObj.getResponse().isExibirNumeroCRLV());
                    obterDadosCadastroJson.setExibirVeiculoProprio(obterDadosCadastroObj.getResponse().isExibirVeiculoProprio());
                    obterDadosCadastroJson.setExibirCidadeEmplacamento(obterDadosCadastroObj.getResponse().isExibirCidadeEmplacamento());
                    obterDadosCadastroJson.setPermitirCadastrarSenha(obterDadosCadastroObj.getResponse().isPermitirCadastrarSenha());
                    obterDadosCadastroJson.setExigirValidacaoCPF(obterDadosCadastroObj.getResponse().isExigirValidacaoCPF());
                    obterDadosCadastroJson.setExigirValidacaoPix(obterDadosCadastroObj.getResponse().isExigirValidacaoPix());

                    obterDadosCadastroJson.salvar(this);

                    // The base click runs only after the merged settings are saved, so later steps
                    // read the updated flags.
                    super.onClick(v);
                }
            }

            // This covers both a null response and a response with isSuccess false: the
            // registration is ended and the error modal is opened.
            if (!success) {
                encerrarCadastro();
                MensagemErroModalActivity.irParaTela(this, R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_atual_indisponivel_descricao, true, false);
            }

        });
        obterDadosCadastroService.enviar(dadosCadastroObj);

        // This check runs right after sending, without waiting for the callback, and shows the
        // offline banner when there is no network.
        if (!ManagerUtil.isDeviceOnline(this)) {
            View bannerNoNetView = findViewById(R.id.incHeaderNoNet);
            findViewById(R.id.layEmptyViewHeaderNoNet).setVisibility(View.VISIBLE);
            bannerNoNetView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_LISTA_CENTRAIS;
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        // The action button is enabled exactly while an option is selected.
        viewModel.getOptionSelected().observe(this, s -> setBtnActionEnabled(s != null));
        setDescricao(getString(R.string.descricaoSelecaoCentral));

        carregarCenterFragment(new OptionSelectorWithSearchingFragment());
    }

    /**
     * Nothing to load here; the options are built in onCreate from the cached registration data.
     */
    @Override
    protected void carregarDados() {

    }

    @Override
    protected void salvarDados() {
        // With no selection, the previously stored ids stay unchanged.
        if (viewModel.getOptionSelected().getValue() != null) {

            // Both the group id and its city id are stored as strings.
            CadTaxiObj.carregar(this).setBandeiraSelecionadaId(this, String.valueOf(viewModel.getOptionSelected().getValue().getGrupoBandeira().getId()));
            CadTaxiObj.carregar(this).setCidadeSelecionadaId(this, String.valueOf(viewModel.getOptionSelected().getValue().getGrupoBandeira().getCidadeId()));

        }
    }
}
