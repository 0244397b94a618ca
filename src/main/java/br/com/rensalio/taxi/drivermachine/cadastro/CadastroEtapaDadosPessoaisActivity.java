/*
 * Handles the personal-data step of registration, using an activity-scoped ViewModel and four
 * TextWatchers that the activity hands to it. The watchers react to edits: a six-character
 * referral code starts a remote validation, password edits are checked against PasswordValidator
 * rules, and confirmation and Pix edits reset their validity flags. The Pix watcher also clears
 * the tipoChavePix field, which getChavePixFormatado reads when it formats the key.
 * inicializarView pushes config flags into the ViewModel, loads stored data, and shows the form
 * fragment and bottom button; salvarDados writes the fields back to CadTaxiObj.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.MaskEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.CodigoIndicacaoObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.ValidarCodigoIndicacaoService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.PasswordValidator;
import br.com.rensalio.taxi.drivermachine.util.PixKeyValidator;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;

import java.util.List;

public class CadastroEtapaDadosPessoaisActivity extends CadastroBaseActivity {

    private CadastroDadosPessoaisViewModel viewModel;
    private ValidarCodigoIndicacaoService validarCodigoIndicacaoService;

    /**
     * This watcher is given to the ViewModel in inicializarView and drives referral-code
     * validation.
     */
    public TextWatcher codIndicacaoTxtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit first marks the code invalid, so a code that passed validation cannot stay
            // valid after it is changed.
            viewModel.getDadosPessoais().setCodigoValido(false);

            // A request is sent only when the text is exactly 6 characters and no request is
            // running. For example, typing the 5th character clears the error; typing the 6th
            // sends the code. If a request is already running, the 6-character code is not sent:
            // the error is cleared and the code stays invalid.
            if (editable.toString().length() == 6
                    && (validarCodigoIndicacaoService == null || !validarCodigoIndicacaoService.isRunning())) {
                // Validar o código de indicação
                validarCodIndicacao(editable.toString());
            } else {
                viewModel.getDadosPessoais().codigoIndicacaoError.set(null);
                viewModel.getDadosPessoais().validateFields();
            }
        }
    };

    /**
     * The service is created once, on the first call, and later calls reuse it with the same
     * callback; each call sends a new CodigoIndicacaoObj holding the typed code.
     */
    private void validarCodIndicacao(final String codIndicacao) {
        final ObservableField codigoIndicacaoError = viewModel.getDadosPessoais().codigoIndicacaoError;

        if (validarCodigoIndicacaoService == null) {
            validarCodigoIndicacaoService = new ValidarCodigoIndicacaoService(this, (ICallback) (status, obj) -> {
                // Recuperar a resposta do servico de INDICACAO
                if (obj instanceof CodigoIndicacaoObj) {
                    CodigoIndicacaoObj codigoIndicacaoObj = (CodigoIndicacaoObj) obj;

                    if (codigoIndicacaoObj.getErrorMessage() != null) {
                        codigoIndicacaoError.set(codigoIndicacaoObj.getErrorMessage());
                    } else {
                        codigoIndicacaoError.set(null);
                    }
                    viewModel.getDadosPessoais().setCodigoValido(codigoIndicacaoObj.isSuccess());
                    viewModel.getDadosPessoais().validateFields();
                } else {
                    // Exibir erro vindo do servico
                    if (!Util.ehVazio(status)) {
                        Util.showMessageAviso(this, status);
                        viewModel.getDadosPessoais().setCodigoIndicacao("");
                        viewModel.getDadosPessoais().validateFields();
                    }
                }
            });
        }
        CodigoIndicacaoObj codigoIndicacaoObj = new CodigoIndicacaoObj();
        codigoIndicacaoObj.setCodigoIndicacao(codIndicacao);

        // enviar only sends the request; its result arrives later through the callback above.
        validarCodigoIndicacaoService.enviar(codigoIndicacaoObj);
    }

    private TextWatcher onTextChangedSenha = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing the password marks it invalid and sets the confirmation flag from whether a
            // password is present; the rule errors for the new text are then pushed to the
            // indicators.
            viewModel.getDadosPessoais().isSenhaValid(false);
            viewModel.getDadosPessoais().isConfirmacaoSenhaValid(!Util.ehVazio(viewModel.getDadosPessoais().getSenha()));
            List<String> erros = PasswordValidator.validateErrors(s.toString());
            exibirErrosSenha(erros);
        }
    };

    private TextWatcher onTextChangedConfirmacaoSenha = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit of the confirmation resets its validity flag to false.
            viewModel.getDadosPessoais().isConfirmacaoSenhaValid(false);
        }
    };

    private TextWatcher onTextChangedPix = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // A Pix edit marks the key valid and clears tipoChavePix, so getChavePixFormatado
            // stops reformatting until a type is set again.
            viewModel.getDadosPessoais().isPixValido(true);
            tipoChavePix = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);
        viewModel = new ViewModelProvider(this).get(CadastroDadosPessoaisViewModel.class);
        inicializarView();
    }

    /**
     * Each of the five rule setters receives the whole error list; carregarDados calls this with
     * null instead of a list.
     */
    private void exibirErrosSenha(List<String> erros) {
        viewModel.getDadosPessoais().setSenhaTamanhoMinimoValid(erros);
        viewModel.getDadosPessoais().setSenhaMinimoNumeroValid(erros);
        viewModel.getDadosPessoais().setSenhaCaractereMaiusculoValid(erros);
        viewModel.getDadosPessoais().setSenhaCaractereMinusculoValid(erros);
        viewModel.getDadosPessoais().setSenhaCaractereEspecialValid(erros);
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        viewModel.getDadosPessoais().getValidFields().observe(this, this::setBtnActionEnabled);
        // The watchers are handed to the ViewModel here, before the form fragment is created
        // below.
        viewModel.getDadosPessoais().setTextWatcherSenha(onTextChangedSenha);
        viewModel.getDadosPessoais().setTextWatcherConfirmacaoSenha(onTextChangedConfirmacaoSenha);
        viewModel.getDadosPessoais().setTextWatcherCodIndicacao(codIndicacaoTxtWatcher);
        viewModel.getDadosPessoais().setTextWatcherPix(onTextChangedPix);

        viewModel.getIsEditActive().observe(this, isEditActive -> {

        });

        viewModel.setIsEditMode(isEditMode());
        viewModel.setIsEditAllowed(getConfigSetupObj().isPermite_alterar_cadastro_pelo_app());
        // These flags come from the registration-data JSON and control the Pix, CNPJ, referral and
        // Pix-validation parts of the form.
        viewModel.setIsExibirCadastroPix(getObterDadosCadastroJson().isExibirCadastroPix());
        viewModel.setIsPermitirCnpjCondutor(getObterDadosCadastroJson().isPermitirCnpjCondutor());
        viewModel.setPermitirIndicacao(getObterDadosCadastroJson().isPermitirIndicacao());
        viewModel.setIsExigirValidacaoPix(getObterDadosCadastroJson().isExigirValidacaoPix());

        // Flags are set before the stored data is loaded; the fragment and bottom button come
        // after, so the form opens already filled.
        carregarDados();
        carregarCenterFragment(new CadastroDadosPessoaisFormularioFragment());
        loadBottomActionButton();
    }

    @Override
    protected void salvarDados() {
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        cadTaxiObj.setEmail(this, viewModel.getDadosPessoais().getEmail());
        cadTaxiObj.setCpf(this, viewModel.getDadosPessoais().getCpf());
        cadTaxiObj.setTelefone(this, viewModel.getDadosPessoais().getTelefoneContato());
        cadTaxiObj.setNomeCompleto(this, viewModel.getDadosPessoais().getNome());
        cadTaxiObj.setSexo(this, viewModel.getDadosPessoais().getGeneroEnum());
        cadTaxiObj.setDataNascimento(this, viewModel.getDadosPessoais().dataNascimento.get());
        // The Pix key is formatted according to tipoChavePix before it is stored, and
        // getChavePixFormatado also writes the formatted value back to the form.
        cadTaxiObj.setChavePix(this, getChavePixFormatado(viewModel.getDadosPessoais().getPix()));
        cadTaxiObj.setCodigoIndicacao(this, viewModel.getDadosPessoais().getCodigoIndicacao());
        cadTaxiObj.setCnpj(this, viewModel.getDadosPessoais().getCnpj());
        cadTaxiObj.setSenha(this, viewModel.getDadosPessoais().getSenha());
    }

    @Override
    protected void carregarDados() {
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);

        viewModel.setIsEditMode(isEditMode());
        viewModel.getDadosPessoais().setEmail(cadTaxiObj.getEmail());

        // CPF and CNPJ are masked for display only when a stored value exists, so empty values are
        // not masked.
        if (!Util.ehVazio(cadTaxiObj.getCpf()))
            viewModel.getDadosPessoais().setCpf(Util.applyMask(cadTaxiObj.getCpf(), MaskEnum.CPF.getMask()));

        if (!Util.ehVazio(cadTaxiObj.getCnpj()))
            viewModel.getDadosPessoais().setCnpj(Util.applyMask(cadTaxiObj.getCnpj(), MaskEnum.CNPJ.getMask()));

        viewModel.getDadosPessoais().setTelefoneContato(cadTaxiObj.getTelefone());
        viewModel.getDadosPessoais().setNome(cadTaxiObj.getNomeCompleto());
        viewModel.getDadosPessoais().dataNascimento.set(cadTaxiObj.getDataNascimento());
        viewModel.getDadosPessoais().setPix(getChavePixFormatado(cadTaxiObj.getChavePix()));
        viewModel.getDadosPessoais().setCodigoIndicacao(cadTaxiObj.getCodigoIndicacao());
        // A null stored gender is skipped and the form keeps its current choice.
        if (cadTaxiObj.getSexo() != null)
            viewModel.getDadosPessoais().setGeneroEnum(this, cadTaxiObj.getSexo());

        // The password rule indicators are set once on load, with null instead of an error list.
        exibirErrosSenha(null);
    }

    /**
     * Only the "cpf" and "celular" types are formatted, and each of them also updates the form's
     * Pix field; any other value, including null after a Pix edit, returns the key unchanged.
     */
    private String getChavePixFormatado(String chavePix){
        if ("cpf".equals(tipoChavePix)) {
            chavePix = PixKeyValidator.formatarCampo(chavePix, "cpf");
            viewModel.getDadosPessoais().setPix(chavePix);
        } else if ("celular".equals(tipoChavePix)) {
            chavePix = PixKeyValidator.formatarCampo(chavePix, "celular");
            viewModel.getDadosPessoais().setPix(chavePix);
        }
        return chavePix;
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_DADOS_PESSOAIS;
    }

    @Override
    protected boolean hasEditableFields() {
        // Editability depends only on the personal-data fields, with no config or permission
        // terms.
        return viewModel.getDadosPessoais().hasEditableFields();
    }
}
