/*
 * Backs a vehicle and driver's-licence registration form through data binding and validates it
 * field by field. The constructor loads three persisted objects from the context: the taxi
 * registration state, the driver setup config (which fields are required) and the registration
 * data (which fields are shown). Each field setter stores the value, unlocks the field for editing
 * when the value arrives empty, notifies the binding and then calls the inherited validateFields,
 * while getValidators supplies one check per field to the base class. A plate TextWatcher rewrites
 * what the user types to the best-fitting plate mask.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import br.com.rensalio.taxi.drivermachine.BR;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.DateUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.ValidatorUtil;
import br.com.rensalio.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

import java.util.Date;

public class CadastroVeiculoFields extends FieldValidatorBaseObservable {
    private CadTaxiObj cadTaxiObj;
    private ConfiguracaoTaxistaSetupObj configObj;
    private ObterDadosCadastroObj.ObterDadosCadastroJson dadosCadastro;
    private String cnh;
    private String placa;
    private String modelo;
    private String cidadeEmplacamento;
    private String cidadeEmplacamentoId;
    private String crlv;
    private String veiculoProprio;
    private AfirmacaoEnum veiculoProprioEnum;
    private String ufEmplacamento;
    private String ano;
    private String cor;
    private String corHexadecimal;
    /**
     * False by default, so the colour check in getValidators passes until setIsCorRequired(true)
     * is called.
     */
    private ObservableField<Boolean> isCorRequired = new ObservableField<>(false);
    private final ObservableField<Date> cnhVencimento = new ObservableField<>();

    /**
     * Date-picker bounds for the licence expiry, computed once when the object is created, not on
     * each use.
     */
    public final ObservableField<Date> maxDate = new ObservableField<>(DateUtil.getDataCNHVencimentoMaximaPossivel(10));
    public final ObservableField<Date> minDate = new ObservableField<>(DateUtil.getDataCNHVencimentoMinimoPossivel(1));
    public ObservableField<String> dateFormat;

    /**
     * Each Integer error field is passed to validateFieldRequired together with the value it
     * checks, and the layout binds to it.
     */
    public ObservableField<Integer> cnhError = new ObservableField<>();
    public ObservableField<Integer> placaError = new ObservableField<>();
    public ObservableField<Integer> modeloError = new ObservableField<>();
    public ObservableField<Integer> anoError = new ObservableField<>();
    public ObservableField<Integer> corError = new ObservableField<>();
    /**
     * Set by placaTextWatcher to a LengthFilter of the chosen mask's length, so the maximum plate
     * length follows the mask that fits the text.
     */
    public ObservableField<InputFilter.LengthFilter> placaFilter = new ObservableField<>();

    public ObservableField<Integer> cnhVencimentoError = new ObservableField<>();
    public ObservableField<Integer> cidadeEmplacamentoError = new ObservableField<>();
    public ObservableField<Integer> ufEmplacamentoError = new ObservableField<>();
    public ObservableField<Integer> crlvError = new ObservableField<>();
    public ObservableField<Integer> veiculoProprioError = new ObservableField<>();

    /**
     * The editable flags are set to true only by the field setters when a value arrives empty, or
     * by the public setXEditable methods; nothing here sets one back to false.
     */
    private boolean cnhEditable;
    private boolean cnhValidadeEditable;
    private boolean placaEditable;
    private boolean modeloEditable;
    private boolean anoEditable;
    private boolean corEditable;

    private boolean uFEmplacamentoEditable;
    private boolean cidadeEmplacamentoEditable;
    private boolean crlvEditable;
    private boolean veiculoProprioEditable;

    /**
     * Plate pattern strings used both for formatting in the watcher and for validation in
     * isPlacaValid; null or empty turns off the reformatting.
     */
    private final String[] placaMasks;

    /**
     * The three objects loaded here must not be null: later setters and validators call methods on
     * configObj, cadTaxiObj and dadosCadastro without a check.
     */
    public CadastroVeiculoFields(Context context, String[] placaMasks) {
        cadTaxiObj = CadTaxiObj.carregar(context);
        configObj = ConfiguracaoTaxistaSetupObj.carregar(context);
        dadosCadastro = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(context);
        dateFormat = new ObservableField<>(DateUtil.getFormatoDataLocalizada(context));
        this.placaMasks = placaMasks;
    }

    @Bindable
    public String getCnh() {
        return cnh;
    }

    /**
     * An empty CNH unlocks the field, but a non-empty one leaves the flag as it was; it does not
     * lock it again. The binding is notified before validation, so the form shows the new text
     * even when it is invalid.
     */
    public void setCnh(String cnh) {
        this.cnh = cnh;
        if (Util.ehVazio(this.cnh)) {
            setCnhEditable(true);
        }
        notifyPropertyChanged(BR.cnh);
        validateFields();
    }

    @Bindable
    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
        if (Util.ehVazio(this.placa)) {
            setPlacaEditable(true);
        }
        notifyPropertyChanged(BR.placa);
        validateFields();
    }

    @Bindable
    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
        if (Util.ehVazio(this.modelo)) {
            setModeloEditable(true);
        }
        notifyPropertyChanged(BR.modelo);
        validateFields();
    }

    @Bindable
    public String getCidadeEmplacamento() {
        return cidadeEmplacamento;
    }

    public void setCidadeEmplacamento(String cidadeEmplacamento) {
        this.cidadeEmplacamento = cidadeEmplacamento;
        // The city field is unlocked only when the config requires a registration city; an empty
        // city is otherwise left locked.
        if (Util.ehVazio(this.cidadeEmplacamento) && configObj.isExigirCidadeEmplacamento()) {
            setCidadeEmplacamentoEditable(true);
        }
        notifyPropertyChanged(BR.cidadeEmplacamento);
        validateFields();
    }

    public String getCidadeIdEmplacamento() {
        return cidadeEmplacamentoId;
    }

    public void setCidadeEmplacamentoId(String cidadeEmplacamentoId) {
        this.cidadeEmplacamentoId = cidadeEmplacamentoId;
    }

    public String getCrlv() {
        return crlv;
    }

    public void setCrlv(String crlv) {
        this.crlv = crlv;
        if (Util.ehVazio(this.crlv) && configObj.isExigirNumeroCRLV()) {
            setCrlvEditable(true);
        }
        validateFields();
    }

    @Bindable
    public String getVeiculoProprio() {
        return veiculoProprio;
    }

    public void setVeiculoProprio(String veiculoProprio) {
        this.veiculoProprio = veiculoProprio;
        if (Util.ehVazio(this.veiculoProprio) && configObj.isExigirVeiculoProprio()) {
            setVeiculoProprioEditable(true);
        }

        notifyPropertyChanged(BR.veiculoProprio);
        validateFields();
    }

    public AfirmacaoEnum getVeiculoProprioEnum() {
        return veiculoProprioEnum;
    }

    /**
     * The enum must be non-null, since its localized description is read at once and routed
     * through setVeiculoProprio for display and validation.
     */
    public void setVeiculoProprioEnum(Context context, AfirmacaoEnum veiculoProprioEnum) {
        this.veiculoProprioEnum = veiculoProprioEnum;
        setVeiculoProprio(veiculoProprioEnum.getDescription(context));
    }

    @Bindable
    public String getUfEmplacamento() {
        return ufEmplacamento;
    }

    /**
     * A non-empty state is cut to its first two characters, e.g. "SP - Sao Paulo" becomes "SP"; a
     * non-empty value shorter than two characters throws StringIndexOutOfBoundsException. Only an
     * empty value can unlock the field, and only when a city is required.
     */
    public void setUfEmplacamento(String ufEmplacamento) {
        if (Util.ehVazio(ufEmplacamento)) {
            this.ufEmplacamento = ufEmplacamento;
            if (configObj.isExigirCidadeEmplacamento()) {
                setUFEmplacamentoEditable(true);
            }
        } else {
            this.ufEmplacamento = ufEmplacamento.substring(0, 2);
        }

        notifyPropertyChanged(BR.ufEmplacamento);
        validateFields();
    }

    public String getAno() {
        return ano;
    }

    @Bindable
    public void setAno(String ano) {
        this.ano = ano;
        if (Util.ehVazio(this.ano)) {
            setAnoEditable(true);
        }

        notifyPropertyChanged(BR.ano);
        validateFields();
    }

    @Bindable
    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
        if (Util.ehVazio(this.cor)) {
            setCorEditable(true);
        }

        notifyPropertyChanged(BR.cor);
        validateFields();
    }

    public ObservableField<Boolean> getIsCorRequired() {
        return isCorRequired;
    }

    public void setIsCorRequired(Boolean isCorRequired) {
        if (this.isCorRequired != null) {
            this.isCorRequired.set(isCorRequired);
        }
    }

    /**
     * Each validator returns true when its field is hidden or not required. The flag
     * alterandoCadastro is passed as setMessage, so error messages appear only while an existing
     * registration is being changed; colour and own-vehicle always pass false and never set a
     * message.
     */
    @Override
    public Validator[] getValidators() {
        // Read once per getValidators call; the lambdas capture this snapshot, not later changes.
        final boolean alterandoCadastro = cadTaxiObj.isAlterandoCadastro();
        return new Validator[]{
                () -> {
                    boolean valid = true;
                    if (isCorRequired.get() != null && isCorRequired.get()) {
                        valid = isCorValid(false);
                    }
                    return valid;
                },
                () -> {
                    boolean valid = true;
                    if (dadosCadastro.isPermitirVencimentoCNHTaxista()) {
                        valid = isCNHVencimentoValido(alterandoCadastro);
                    }
                    return valid;
                },
                () -> {
                    boolean valid = true;
                    if (dadosCadastro.isExibirCidadeEmplacamento()) {
                        valid = isCidadeValid(alterandoCadastro);
                    }
                    return valid;
                },
                () -> {
                    boolean valid = true;
                    // The state check uses the same show flag as the city check, so city and state
                    // are shown or hidden together.
                    if (dadosCadastro.isExibirCidadeEmplacamento()) {
                        valid = isEstadoValid(alterandoCadastro);
                    }
                    return valid;
                },
                () -> {
                    boolean valid = true;
                    if (dadosCadastro.isExibirNumeroCRLV()) {
                        valid = isCrlvValid(alterandoCadastro);
                    }
                    return valid;
                },
                () -> {
                    boolean valid = true;
                    // Gated on both "shown" and "required"; isVeiculoProprioValid checks the
                    // required flag again, which here is already true.
                    if (dadosCadastro.isExibirVeiculoProprio() && configObj.isExigirVeiculoProprio()) {
                        valid = isVeiculoProprioValid(false);
                    }
                    return valid;
                },
                () -> isPlacaValid(alterandoCadastro),
                () -> isModeloValid(alterandoCadastro),
                () -> isAnoValid(alterandoCadastro),
                () -> isCNHValid(alterandoCadastro)
        };
    }

    public boolean isCNHValid(boolean setMessage) {
        return validateFieldRequired(cnh, cnhError, setMessage);
    }

    public boolean isPlacaValid(boolean setMessage) {
        // Besides being non-empty, the plate must match one of placaMasks according to
        // ValidatorUtil, otherwise placaInvalida is the message.
        return validateFieldRequired(placa, placaError, setMessage, R.string.placaInvalida, () -> ValidatorUtil.validarPlaca(placa, placaMasks));
    }

    public boolean isModeloValid(boolean setMessage) {
        return validateFieldRequired(modelo, modeloError, setMessage);
    }

    public boolean isAnoValid(boolean setMessage) {
        return validateFieldRequired(ano, anoError, setMessage, R.string.anoInvalido, () -> ValidatorUtil.validarAno(ano));
    }

    public boolean isCorValid(boolean setMessage) {
        return validateFieldRequired(cor, corError, setMessage);
    }

    public boolean isCNHVencimentoValido(boolean setMessage) {
        // The date comes from the observable field and is null until setCnhVencimento is called,
        // which fails the required check.
        return validateFieldRequired(getCnhVencimento().get(), cnhVencimentoError, setMessage);
    }

    public String getCorHexadecimal() {
        return corHexadecimal;
    }

    /**
     * The hex code is stored before setCor, so anything triggered by setCor's notification or
     * validation already sees the matching hex value.
     */
    public void setCorWithHexadecimal(String nome, String corHexadecimal) {
        this.corHexadecimal = corHexadecimal;
        setCor(nome);
    }

    public ObservableField<Date> getCnhVencimento() {
        return cnhVencimento;
    }

    /**
     * No notifyPropertyChanged here: the ObservableField notifies its own observers on set.
     */
    public void setCnhVencimento(Date cnhVencimento) {
        this.cnhVencimento.set(cnhVencimento);
        validateFields();
    }

    public boolean isCrlvValid(boolean setMessage) {
        if (configObj.isExigirNumeroCRLV()) {
            return validateFieldRequired(crlv, crlvError, setMessage);
        }
        return true;
    }

    public boolean isVeiculoProprioValid(boolean setMessage) {
        if (configObj.isExigirVeiculoProprio()) {
            return validateFieldRequired(veiculoProprio, veiculoProprioError, setMessage);
        }
        return true;
    }

    public boolean isCidadeValid(boolean setMessage) {
        // The city becomes required when the config demands it or when a state has been picked;
        // e.g. config off, ufEmplacamento "SP", city empty gives false.
        if (configObj.isExigirCidadeEmplacamento() || !Util.ehVazio(ufEmplacamento)) {
            return validateFieldRequired(cidadeEmplacamento, cidadeEmplacamentoError, setMessage);
        }
        return true;
    }

    public boolean isEstadoValid(boolean setMessage) {
        if (configObj.isExigirCidadeEmplacamento()) {
            return validateFieldRequired(ufEmplacamento, ufEmplacamentoError, setMessage);
        }
        return true;
    }

    public void setCnhEditable(boolean cnhEditable) {
        this.cnhEditable = cnhEditable;
    }

    public boolean isCNHEditable() {
        return cnhEditable;
    }

    public void setCnhVencimentoEditable(boolean cnhEditable) {
        this.cnhValidadeEditable = cnhEditable;
    }

    public boolean isCNHVencimentoEditable() {
        return cnhValidadeEditable;
    }

    public void setPlacaEditable(boolean placaEditable) {
        this.placaEditable = placaEditable;
    }

    public boolean isPlacaEditable() {
        return placaEditable;
    }

    public void setModeloEditable(boolean modeloEditable) {
        this.modeloEditable = modeloEditable;
    }

    public boolean isModeloEditable() {
        return modeloEditable;
    }

    public void setAnoEditable(boolean anoEditable) {
        this.anoEditable = anoEditable;
    }

    public boolean isAnoEditable() {
        return anoEditable;
    }

    public void setCorEditable(boolean corEditable) {
        this.corEditable = corEditable;
    }

    public boolean isCorEditable() {
        return corEditable;
    }

    public void setUFEmplacamentoEditable(boolean ufEmplacamentoEditable) {
        this.uFEmplacamentoEditable = ufEmplacamentoEditable;
    }

    public boolean isUFEmplacamentoEditable() {
        return uFEmplacamentoEditable;
    }

    public void setCidadeEmplacamentoEditable(boolean cidadeEmplacamentoEditable) {
        this.cidadeEmplacamentoEditable = cidadeEmplacamentoEditable;
    }

    public boolean isCidadeEmplacamentoEditable() {
        return cidadeEmplacamentoEditable;
    }

    public void setCrlvEditable(boolean crlvEditable) {
        this.crlvEditable = crlvEditable;
    }

    public boolean isNumeroCrlvEditable() {
        return crlvEditable;
    }

    public void setVeiculoProprioEditable(boolean veiculoProprioEditable) {
        this.veiculoProprioEditable = veiculoProprioEditable;
    }

    public boolean isVeiculoProprioEditable() {
        return veiculoProprioEditable;
    }

    /**
     * True when at least one field was unlocked, either because it arrived empty or through an
     * explicit setter.
     */
    public boolean hasEditableFields() {
        return cnhEditable ||
                cnhValidadeEditable ||
                placaEditable ||
                modeloEditable ||
                anoEditable ||
                corEditable ||
                uFEmplacamentoEditable ||
                cidadeEmplacamentoEditable ||
                crlvEditable ||
                veiculoProprioEditable;
    }

    /**
     * Normalizes and re-masks the plate after each edit. For input "abc-1d23": uppercase gives
     * "ABC-1D23", stripping non-alphanumerics gives "ABC1D23"; each mask is scored, the
     * highest-scoring one sets the length filter, and the leading melhorScore characters are
     * formatted with it.
     */
    @Bindable
    public TextWatcher placaTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                String textoBase = editable.toString().toUpperCase();
                textoBase = textoBase.replaceAll("[^A-Z0-9]", "");

                // Without masks the text stays as typed, and placa is neither updated nor
                // validated by this watcher.
                if (placaMasks == null || placaMasks.length == 0) {
                    return;
                }

                String mascaraEscolhida = null;
                int melhorScore = -1;

                for (int i = 0; i < placaMasks.length; i++) {
                    String mascaraTeste = placaMasks[i];
                    int matchScore = Util.alfanumericStringMatchesMask(textoBase, mascaraTeste);
                    // Strict comparison, so on equal scores the earlier mask in placaMasks wins.
                    if (matchScore > melhorScore) {
                        melhorScore = matchScore;
                        mascaraEscolhida = mascaraTeste;
                    }
                }

                placaFilter.set(new InputFilter.LengthFilter(mascaraEscolhida.length()));
                // The score is used as the number of leading characters kept, so trailing
                // characters that do not fit the chosen mask are dropped.
                final String textoFormatado = Util.maskFormat(textoBase.substring(0, melhorScore), mascaraEscolhida);

                // editable.replace fires afterTextChanged again; because the second pass yields
                // the same text, this equality check ends the recursion.
                if (!textoFormatado.equals(editable.toString())) {
                    editable.replace(0, editable.length(), textoFormatado);
                }
                // Assigned directly instead of through setPlaca, so no BR.placa notification is
                // sent back to the text being edited and the editable flag is not touched.
                placa = textoFormatado;
                validateFields();
            } catch (Exception ex) {
                CrashUtil.logException(ex);
            }
        }
    };

}
