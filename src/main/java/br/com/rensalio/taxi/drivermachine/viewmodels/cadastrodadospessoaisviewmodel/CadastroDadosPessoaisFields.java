/*
 * Holds the personal-data form of the driver registration screen as bindable values, checks each
 * of them, and exposes error ids and password-rule flags to the layout. Each setter of a checked
 * field stores the value, notifies its binding id and re-runs the inherited validateFields.
 * getValidators lists one silent check per field for that inherited validation. In the checks
 * written here, a passing result clears the field's error, and a failing one writes an error id
 * only when validarMensagem is true. The constructor loads the saved registration settings and
 * screen state once, and their flags decide whether the password, CNPJ and Pix checks count.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.rensalio.taxi.drivermachine.BR;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.MaskEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.SexoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.textwatchers.BrPhoneNumberFormatterTextWatcher;
import br.com.rensalio.taxi.drivermachine.textwatchers.MaskWeakEditTextReferenceTextWatcher;
import br.com.rensalio.taxi.drivermachine.textwatchers.WeakEditTextReferenceTextWatcher;
import br.com.rensalio.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.rensalio.taxi.drivermachine.util.IdentifierUtil;
import br.com.rensalio.taxi.drivermachine.util.PasswordValidator;
import br.com.rensalio.taxi.drivermachine.util.PixKeyValidator;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.ValidatorUtil;
import br.com.rensalio.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CadastroDadosPessoaisFields extends FieldValidatorBaseObservable {

    /**
     * Minimum age in years passed to Util.getDataMinimaPossivel to build maxDate.
     */
    private static final int IDADE_MINIMA = 14;

    /**
     * Exact length a non-empty referral code must have; it is also the cap of the length filter in
     * getInputFilters.
     */
    public static final int DIGITOS_COD_INDICACAO = 6;

    public final ObservableField<Date> dataNascimento = new ObservableField<>();

    /**
     * Upper-bound date exposed to the binding, derived from IDADE_MINIMA once when the object is
     * created and not recomputed afterwards.
     */
    public final ObservableField<Date> maxDate = new ObservableField<>(Util.getDataMinimaPossivel(IDADE_MINIMA));

    private String nome;

    private String email;

    private String senha;

    private String confirmacaoSenha;

    private String cpf;

    private String cnpj;

    private String telefoneContato;

    private String codigoIndicacao;

    private String genero;

    /**
     * Enum form of the chosen gender, kept next to its text in genero; it is assigned only in
     * setGeneroEnum.
     */
    private SexoEnum generoEnum;

    private String pix;

    /**
     * These error fields hold string resource ids shown for each input, and null means no error;
     * codigoIndicacaoError holds text instead of an id.
     */
    public ObservableField<Integer> nomeError = new ObservableField<>();

    public ObservableField<Integer> emailError = new ObservableField<>();

    public ObservableField<Integer> senhaError = new ObservableField<>();

    public ObservableField<Integer> confirmacaoSenhaError = new ObservableField<>();

    public ObservableField<Integer> cpfError = new ObservableField<>();

    public ObservableField<Integer> cnpjErro = new ObservableField<>();

    public ObservableField<Integer> telefoneContatoError = new ObservableField<>();

    public ObservableField<Integer> generoError = new ObservableField<>();

    public ObservableField<Integer> pixError = new ObservableField<>();

    public ObservableField<Integer> dataNascimentoError = new ObservableField<>();

    public ObservableField<String> codigoIndicacaoError = new ObservableField<>();

    /**
     * Whether the password inputs take part; it starts from the constructor and gates the two
     * password entries in getValidators.
     */
    public MutableLiveData<Boolean> isPermitirCadastrarSenha = new MutableLiveData<>();

    /**
     * One flag per password rule, recomputed by the matching setter from a list of rule codes and
     * read through a LiveData getter.
     */
    private MutableLiveData<Boolean> isSenhaTamanhoMinimoValid = new MutableLiveData<>();

    private MutableLiveData<Boolean> isSenhaMinimoNumeroValid = new MutableLiveData<>();

    private MutableLiveData<Boolean> isSenhaCaractereMaiusculoValid = new MutableLiveData<>();

    private MutableLiveData<Boolean> isSenhaCaractereMinusculoValid = new MutableLiveData<>();

    private MutableLiveData<Boolean> isSenhaCaractereEspecialValid = new MutableLiveData<>();

    private Context ctx;

    private final CadTaxiObj cadTaxiObj;

    /**
     * Registration settings loaded in the constructor; its flags decide whether password entry is
     * offered, whether CNPJ is checked, and whether Pix is checked and formatted.
     */
    private final ObterDadosCadastroObj.ObterDadosCadastroJson dadosCadastro;

    /**
     * Set from outside through setCodigoValido; isCodigoIndicacaoValido needs it true for any
     * non-empty code.
     */
    private boolean isCodigoValido;

    /**
     * Turned on by setPix when Pix validation is required and the key is empty; hasEditableFields
     * reports it.
     */
    private boolean pixEditable;

    /**
     * Watchers supplied by the screen through the setters below and handed to the layout by the
     * bindable getters; the setters do not call notifyPropertyChanged.
     */
    private TextWatcher codIndicacaoTxtWatcher;

    private TextWatcher onTextChangedSenha;

    private TextWatcher onTextChangedConfirmacaoSenha;

    private TextWatcher onTextChangedPix;

    /**
     * Each instantiator builds a new watcher around a weak reference to the target EditText: this
     * one formats Brazilian phone numbers, and the next two apply the CPF and CNPJ masks.
     */
    public WeakEditTextWatcherInstantiator telefoneContatoTextWatcherInstantiator = new WeakEditTextWatcherInstantiator() {
        @Override
        public WeakEditTextReferenceTextWatcher instantiate(WeakReference<EditText> editTextWeakReference) {
            return new BrPhoneNumberFormatterTextWatcher(editTextWeakReference);
        }
    };

    public WeakEditTextWatcherInstantiator cpfTextWatcherInstantiator = new WeakEditTextWatcherInstantiator() {
        @Override
        public WeakEditTextReferenceTextWatcher instantiate(WeakReference<EditText> editTextWeakReference) {
            return new MaskWeakEditTextReferenceTextWatcher(editTextWeakReference, MaskEnum.CPF);
        }
    };

    public WeakEditTextWatcherInstantiator cnpjTextWatcherInstantiator = new WeakEditTextWatcherInstantiator() {
        @Override
        public WeakEditTextReferenceTextWatcher instantiate(WeakReference<EditText> editTextWeakReference) {
            return new MaskWeakEditTextReferenceTextWatcher(editTextWeakReference, MaskEnum.CNPJ);
        }
    };

    /**
     * Settings and screen state are loaded before anything reads them. Password entry is allowed
     * only when isCadastrando is true and the settings permit it, so when not registering the flag
     * is false whatever the settings say. setValue is called here, and LiveData requires that on
     * the main thread.
     */
    public CadastroDadosPessoaisFields(Context application) {
        ctx = application;
        dadosCadastro = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(ctx);
        cadTaxiObj = CadTaxiObj.carregar(ctx);
        setPermitirCadastrarSenha(cadTaxiObj.isCadastrando() && dadosCadastro.isPermitirCadastrarSenha());
    }

    public void setTextWatcherCodIndicacao(TextWatcher textWatcherCodIndicacao) {
        this.codIndicacaoTxtWatcher = textWatcherCodIndicacao;
    }

    public void setTextWatcherSenha(TextWatcher textWatcherSenha) {
        this.onTextChangedSenha = textWatcherSenha;
    }

    public void setTextWatcherConfirmacaoSenha(TextWatcher textWatcherConfirmacaoSenha) {
        this.onTextChangedConfirmacaoSenha = textWatcherConfirmacaoSenha;
    }

    public void setTextWatcherPix(TextWatcher textWatcherPix) {
        this.onTextChangedPix = textWatcherPix;
    }

    /**
     * Every entry runs silently except the Pix one. The CNPJ entry always returns true, so it
     * never makes the form invalid; it only runs isCNPJValid when the settings allow a driver
     * CNPJ. The password entries return true while password entry is off, and the referral code
     * uses its own check, which has no message mode.
     */
    @Override
    public Validator[] getValidators() {
        return new Validator[]{
                () -> isNomeCompletoValid(false),
                () -> isEmailValid(false),
                () -> isCPFValid(false),
                () -> {
                    if (dadosCadastro.isPermitirCnpjCondutor()) isCNPJValid(false);
                    return true;
                },
                () -> isTelefoneContatoValido(false),
                () -> isGeneroValido(false),
                () -> isDataNascimentoValido(false),
                this::isCodigoIndicacaoValido,
                () -> (Boolean.TRUE.equals(isPermitirCadastrarSenha.getValue()) ? isSenhaValid(false) : true),
                () -> (Boolean.TRUE.equals(isPermitirCadastrarSenha.getValue()) ? isConfirmacaoSenhaValid(false) : true),
                () -> {
                    // Pix counts only when the settings require it. The check shows its message
                    // when registering with a key typed, or during any edit of an existing
                    // registration; when registering with an empty key it runs silently.
                    if (Boolean.TRUE.equals(dadosCadastro.isExigirValidacaoPix())) {
                        if (cadTaxiObj.isCadastrando() && !Util.ehVazio(pix)) {
                            return isPixValido(true);
                        } else if (cadTaxiObj.isAlterandoCadastro()) {
                            return isPixValido(true);
                        }
                        return isPixValido(false);
                    }
                    return true;
                }
        };
    }

    @Bindable
    public String getNome() {
        return this.nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
        // Each setter notifies the data-binding id of its own bindable property.
        notifyPropertyChanged(BR.nome);
        validateFields();
    }

    @Bindable
    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
        notifyPropertyChanged(BR.email);
        validateFields();
    }

    @Bindable
    public String getSenha() {
        return this.senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
        notifyPropertyChanged(BR.senha);
        validateFields();
    }


    @Bindable
    public String getConfirmacaoSenha() {
        return this.confirmacaoSenha;
    }

    public void setConfirmacaoSenha(String confirmacaoSenha) {
        this.confirmacaoSenha = confirmacaoSenha;
        notifyPropertyChanged(BR.confirmacaoSenha);
        validateFields();
    }

    @Bindable
    public String getCpf() {
        return this.cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
        notifyPropertyChanged(BR.cpf);
        validateFields();
    }

    @Bindable
    public String getCnpj() {
        return this.cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
        notifyPropertyChanged(BR.cnpj);
        validateFields();
    }

    @Bindable
    public String getTelefoneContato() {
        return this.telefoneContato;
    }

    public void setTelefoneContato(String telefoneContato) {
        this.telefoneContato = telefoneContato;
        notifyPropertyChanged(BR.telefoneContato);
        validateFields();
    }

    @Bindable
    public String getGenero() {
        return this.genero;
    }

    public SexoEnum getGeneroEnum() {
        return this.generoEnum;
    }

    public void setGenero(String genero) {
        this.genero = genero;
        notifyPropertyChanged(BR.genero);
        validateFields();
    }

    @Bindable
    public String getCodigoIndicacao() {
        return this.codigoIndicacao;
    }

    public void setCodigoIndicacao(String codigoIndicacao) {
        this.codigoIndicacao = codigoIndicacao;
        notifyPropertyChanged(BR.codigoIndicacao);
    }

    /**
     * Stores the enum and passes its description, resolved with the given Context, through
     * setGenero, so the text, its binding and validation all update.
     */
    public void setGeneroEnum(Context ctx, SexoEnum generoEnum) {
        this.generoEnum = generoEnum;
        setGenero(generoEnum.getDescription(ctx));
    }

    /**
     * When Pix validation is required the binding sees the key formatted by
     * PixKeyValidator.formatarCampo, while the field keeps whatever setPix last stored.
     */
    @Bindable
    public String getPix() {
        if (Boolean.TRUE.equals(dadosCadastro.isExigirValidacaoPix())) {
            return PixKeyValidator.formatarCampo(this.pix);
        }
        return this.pix;
    }

    /**
     * An empty key under required validation makes the Pix field editable; this setter only ever
     * turns that flag on, never off.
     */
    public void setPix(String pix) {
        this.pix = pix;
        if (Boolean.TRUE.equals(dadosCadastro.isExigirValidacaoPix()) && Util.ehVazio(pix)) {
            setPixEditable(true);
        }
        notifyPropertyChanged(BR.pix);
        validateFields();
    }

    public boolean isNomeCompletoValid(boolean validarMensagem) {
        return validateFieldRequired(this.nome, nomeError, validarMensagem);
    }

    public boolean isEmailValid(boolean validarMensagem) {
        return validateFieldRequired(this.email, emailError, validarMensagem, R.string.emailInvalido, () -> ValidatorUtil.validarEmail(this.email));
    }

    /**
     * The rule check is delegated to PasswordValidator. A pass clears the error, while a silent
     * failure leaves any error already shown in place, so a new message appears only after a check
     * with validarMensagem true.
     */
    public boolean isSenhaValid(boolean validarMensagem) {
        boolean isValid = PasswordValidator.isValid(this.getSenha());
        if (isValid) {
            senhaError.set(null);
        } else if (validarMensagem) {
            senhaError.set(R.string.senha_nao_atende_requisitos);
        }
        return isValid;
    }

    /**
     * A null password counts as confirmed. An empty password never confirms, so "" against ""
     * fails; otherwise both strings must match exactly, case included.
     */
    public boolean isConfirmacaoSenhaValid(boolean validarMensagem) {
        if (this.senha == null) {
            return true;
        }

        boolean isSenhaConfirmada = !Util.ehVazio(this.senha) && this.senha.equals(this.confirmacaoSenha);
        if (isSenhaConfirmada) {
            confirmacaoSenhaError.set(null);
        } else if (validarMensagem) {
            confirmacaoSenhaError.set(R.string.senhas_nao_conferem);
        }

        return isSenhaConfirmada;
    }

    public LiveData<Boolean> isSenhaTamanhoMinimoValid() {
        return isSenhaTamanhoMinimoValid;
    }

    /**
     * The rule flag is true when a password was typed and the error list is empty per Util.ehVazio
     * or lacks this rule's code. Example: password "abc" with errors [TAMANHO_MINIMO] gives false
     * here but true in setSenhaMinimoNumeroValid, and an empty password gives false for every rule
     * whatever the list holds.
     */
    public void setSenhaTamanhoMinimoValid(@Nullable List<String> erros) {
        boolean isSenhaTamanhoMinimoValid = !Util.ehVazio(this.senha) && (Util.ehVazio(erros) || !erros.contains("TAMANHO_MINIMO"));
        this.isSenhaTamanhoMinimoValid.setValue(isSenhaTamanhoMinimoValid);
    }


    public LiveData<Boolean> isSenhaMinimoNumeroValid() {
        return isSenhaMinimoNumeroValid;
    }

    public void setSenhaMinimoNumeroValid(@Nullable List<String> erros) {
        boolean isSenhaMinimoNumeroValid = !Util.ehVazio(this.senha) && (Util.ehVazio(erros) || !erros.contains("MINIMO_NUMERO"));
        this.isSenhaMinimoNumeroValid.setValue(isSenhaMinimoNumeroValid);
    }

    public LiveData<Boolean> isSenhaCaractereMaiusculoValid() {
        return isSenhaCaractereMaiusculoValid;
    }

    public void setSenhaCaractereMaiusculoValid(@Nullable List<String> erros) {
        boolean isSenhaCaractereMaiusculoValid = !Util.ehVazio(this.senha) && (Util.ehVazio(erros) || !erros.contains("CARACTERE_MAIUSCULO"));
        this.isSenhaCaractereMaiusculoValid.setValue(isSenhaCaractereMaiusculoValid);
    }


    public LiveData<Boolean> isSenhaCaractereMinusculoValid() {
        return isSenhaCaractereMinusculoValid;
    }

    public void setSenhaCaractereMinusculoValid(@Nullable List<String> erros) {
        boolean isSenhaCaractereMinusculoValid = !Util.ehVazio(this.senha) && (Util.ehVazio(erros) || !erros.contains("CARACTERE_MINUSCULO"));
        this.isSenhaCaractereMinusculoValid.setValue(isSenhaCaractereMinusculoValid);
    }

    public LiveData<Boolean> isSenhaCaractereEspecialValid() {
        return isSenhaCaractereEspecialValid;
    }

    public void setSenhaCaractereEspecialValid(@Nullable List<String> erros) {
        boolean isSenhaCaractereEspecialValid = !Util.ehVazio(this.senha) && (Util.ehVazio(erros) || !erros.contains("CARACTERE_ESPECIAL"));
        this.isSenhaCaractereEspecialValid.setValue(isSenhaCaractereEspecialValid);
    }

    public LiveData<Boolean> isPermitirCadastrarSenha() {
        return isPermitirCadastrarSenha;
    }

    /**
     * Uses setValue, so it has to be called on the main thread.
     */
    public void setPermitirCadastrarSenha(boolean permitirCadastrarSenha) {
        isPermitirCadastrarSenha.setValue(permitirCadastrarSenha);
    }


    /**
     * The CPF is trimmed and stripped of every non-digit before IdentifierUtil.validaCPF, so a
     * masked value such as 123.456.789-09 is checked as 12345678909.
     */
    public boolean isCPFValid(boolean validarMensagem) {
        return validateFieldRequired(cpf, cpfError, validarMensagem, R.string.cpfinvalido, () -> IdentifierUtil.validaCPF(Util.extractOnlyNumbers(this.cpf.trim())));
    }

    /**
     * Uses validateFieldNotRequired instead of the required variant, with the same trim and digit
     * extraction as the CPF.
     */
    public boolean isCNPJValid(boolean validarMensagem) {
        return validateFieldNotRequired(this.cnpj, cnpjErro, validarMensagem, R.string.cnpjinvalido, () -> IdentifierUtil.validaCNPJ(Util.extractOnlyNumbers(this.cnpj.trim())));
    }

    public boolean isGeneroValido(boolean validarMensagem) {
        return validateFieldRequired(this.genero, generoError, validarMensagem);
    }

    /**
     * Returns true without touching pixError when the settings do not require Pix validation;
     * otherwise the key is checked by ValidatorUtil.validarPix.
     */
    public boolean isPixValido(boolean validarMensagem) {
        if (!dadosCadastro.isExigirValidacaoPix()) return true;
        return validateFieldRequired(this.pix, pixError, validarMensagem, R.string.chave_pix_invalida, () -> ValidatorUtil.validarPix(this.pix));
    }

    /**
     * Only presence of a date is checked here.
     */
    public boolean isDataNascimentoValido(boolean validarMensagem) {
        return validateFieldRequired(this.dataNascimento.get(), dataNascimentoError, validarMensagem);
    }

    /**
     * A silent call is upgraded to one that shows the message whenever a phone number has been
     * typed, so a wrong number is flagged during editing, while an empty field stays quiet until a
     * check with validarMensagem true.
     */
    public boolean isTelefoneContatoValido(boolean validarMensagem) {
        if (!validarMensagem) validarMensagem = this.telefoneContato != null && !this.telefoneContato.isEmpty();

        return validateFieldRequired(this.telefoneContato, telefoneContatoError, validarMensagem, R.string.telefoneInvalido, () -> ValidatorUtil.validaNumeroTelefone(this.telefoneContato));
    }

    /**
     * An empty code is accepted. Otherwise it needs exactly DIGITOS_COD_INDICACAO characters and
     * isCodigoValido set through setCodigoValido; for example "AB12C" fails on length even when
     * the flag is true.
     */
    public boolean isCodigoIndicacaoValido() {
        if (Util.ehVazio(this.codigoIndicacao)) return true;

        return (this.codigoIndicacao.length() == DIGITOS_COD_INDICACAO && this.isCodigoValido);
    }

    public boolean isPixEditable() {
        return pixEditable;
    }

    public void setPixEditable(boolean pixEditable) {
        this.pixEditable = pixEditable;
    }

    @Bindable
    public TextWatcher getTextWatcherCodIndicacao() {
        return codIndicacaoTxtWatcher;
    }

    @Bindable
    public TextWatcher getTextWatcherSenha() {
        return onTextChangedSenha;
    }

    @Bindable
    public TextWatcher getTextWatcherConfirmacaoSenha() {
        return onTextChangedConfirmacaoSenha;
    }

    @Bindable
    public TextWatcher getTextWatcherPix() {
        return onTextChangedPix;
    }

    @Bindable
    public InputFilter[] getInputFilters() {
        // Upper-cases input and caps it at DIGITOS_COD_INDICACAO characters.
        return new InputFilter[]{(source, start, end, dest, dstart, dend) -> source.toString().toUpperCase(),
                new InputFilter.LengthFilter(DIGITOS_COD_INDICACAO)};
    }

    public void setCodigoValido(boolean codigoValido) {
        this.isCodigoValido = codigoValido;
    }

    /**
     * Only the Pix field decides whether the form reports editable fields.
     */
    public boolean hasEditableFields() {
        return isPixEditable();
    }
}
