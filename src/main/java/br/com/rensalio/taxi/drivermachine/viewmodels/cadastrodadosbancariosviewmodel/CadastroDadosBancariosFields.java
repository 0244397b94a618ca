/*
 * Holds the bank-account form values for a data-binding screen and checks them. Each value setter
 * stores the text, notifies the binding and then calls validateFields, whose validators come from
 * getValidators and call the is...Valid checks with setMessage false. setDadosBancarios fills the
 * form from a TratarCadastrarTaxistaObj.DadosBancarios and marks each field editable only when the
 * incoming value is empty. hasEditableFields reports whether any field is still open. setContext
 * must run before getValidators, because that method loads the stored registration data from the
 * context.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel;

import android.content.Context;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import br.com.rensalio.taxi.drivermachine.BR;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

public class CadastroDadosBancariosFields extends FieldValidatorBaseObservable
{
    /**
     * Needed by getValidators to load ObterDadosCadastroJson; it stays null until setContext is
     * called.
     */
    private Context ctx;

    /**
     * The bank code check tests the trimmed length for equality with this value, so both shorter
     * and longer codes fail.
     */
    private static final int TAM_MIN_COD_BANCO = 3;

    /**
     * Each value is paired with an editable flag and an ObservableField holding a string resource
     * id for its error. The flag stays false until setDadosBancarios or its own setter assigns it.
     */
    private String nomeCompleto; private boolean nomeCompletoEditable;
    public ObservableField<Integer> nomeCompletoError = new ObservableField<>();

    private String numeroBanco; private boolean numeroBancoEditable;
    public ObservableField<Integer> numeroBancoError = new ObservableField<>();

    private String numeroAgencia; private boolean numeroAgenciaEditable;
    public ObservableField<Integer> numeroAgenciaError = new ObservableField<>();

    private String dvAgencia; private boolean dvAgenciaEditable;
    public ObservableField<Integer> dvAgenciaErro = new ObservableField<>();

    private String numeroConta; private boolean numeroContaEditable;
    public ObservableField<Integer> numeroContaError = new ObservableField<>();

    private String dvConta; private boolean dvContaEditable;
    public ObservableField<Integer> dvContaError = new ObservableField<>();

    private String rendaMensal; private boolean rendaMensalEditable;
    public ObservableField<Integer> rendaMensalError = new ObservableField<>();

    private String ocupacaoProfissional; private boolean ocupacaoProfissionalEditable;
    public ObservableField<Integer> ocupacaoProfissionalError = new ObservableField<>();

    public void setContext(Context ctx){ this.ctx = ctx; }

    @Override
    public Validator[] getValidators()
    {
        // Loaded again on every call, so the validator list follows whatever registration data is
        // stored at that moment.
        ObterDadosCadastroObj.ObterDadosCadastroJson dadosCadastro = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(ctx);

        if(dadosCadastro.isPermitirCnpjCondutor())
            return new Validator[] { () -> isNomeCompletoValid(false), () -> isNumeroBancoValid(false),
                                         () -> isNumeroAgenciaValid(false), () -> isNumeroContaValid(false),
                                         () -> isDvContaValid(false), () -> isOcupacaoProfissionalValid(false),
                                         () -> isRendaMensalValid(false) };

        // Each lambda passes false for setMessage, so validateFields runs the checks without
        // asking them to set messages; the view model's focus listeners pass true.
        return new Validator[]{ () -> isNomeCompletoValid(false), () -> isNumeroBancoValid(false),
                                () -> isNumeroAgenciaValid(false), () -> isNumeroContaValid(false),
                                () -> isDvContaValid(false), () -> isOcupacaoProfissionalValid(false),
                                () -> isRendaMensalValid(false) };
    }

    @Bindable
    public String getNomeCompleto() { return nomeCompleto; }
    /**
     * Each setter notifies the binding id of its property; a wrong id refreshes the wrong field.
     */
    public void setNomeCompleto(String value) {
        nomeCompleto = value;
        notifyPropertyChanged(BR.nome);
        // Every value setter re-runs validateFields, so setDadosBancarios triggers one full
        // validation pass per field it copies.
        validateFields();
    }

    @Bindable
    public String getNumeroBanco() { return numeroBanco; }
    public void setNumeroBanco(String value) {
        numeroBanco = value;
        notifyPropertyChanged(BR.numeroBanco);
        validateFields();
    }

    @Bindable
    public String getNumeroAgencia() { return numeroAgencia; }
    public void setNumeroAgencia(String value) {
        numeroAgencia = value;
        notifyPropertyChanged(BR.numeroAgencia);
        validateFields();
    }

    @Bindable
    public String getDvAgencia() { return dvAgencia; }
    public void setDvAgencia(String value) {
        dvAgencia = value;
        notifyPropertyChanged(BR.dvAgencia);
        validateFields();
    }

    @Bindable
    public String getNumeroConta() { return numeroConta; }
    public void setNumeroConta(String value) {
        numeroConta = value;
        notifyPropertyChanged(BR.numeroConta);
        validateFields();
    }

    @Bindable
    public String getDvConta() { return dvConta; }
    public void setDvConta(String value) {
        dvConta = value;
        notifyPropertyChanged(BR.dvConta);
        validateFields();
    }

    @Bindable
    public String getRendaMensal() { return rendaMensal; }
    public void setRendaMensal(String value) {
        rendaMensal = value;
        notifyPropertyChanged(BR.rendaMensal);
        validateFields();
    }

    @Bindable
    public String getOcupacaoProfissional() { return ocupacaoProfissional; }
    public void setOcupacaoProfissional(String value) {
        ocupacaoProfissional = value;
        notifyPropertyChanged(BR.ocupacaoProfissional);
        validateFields();
    }


    public boolean isNomeCompletoValid(boolean setMessage) {
        return validateFieldRequired(nomeCompleto, nomeCompletoError, setMessage);
    }

    /**
     * The extra check passes only when the trimmed code has exactly TAM_MIN_COD_BANCO characters,
     * with R.string.menos_tres_digitos as its message. For example, " 001 " trims to "001" and
     * passes, while "12" and "1234" fail.
     */
    public boolean isNumeroBancoValid(boolean setMessage) {

        // Validando tamanho do código do banco
        return validateFieldRequired(numeroBanco, numeroBancoError, setMessage, R.string.menos_tres_digitos,
                () -> numeroBanco.trim().length() == TAM_MIN_COD_BANCO);
    }

    public boolean isNumeroAgenciaValid(boolean setMessage) {
        return validateFieldRequired(numeroAgencia, numeroAgenciaError, setMessage);
    }

    public boolean isNumeroContaValid(boolean setMessage) {
        return validateFieldRequired(numeroConta, numeroContaError, setMessage);
    }

    public boolean isDvContaValid(boolean setMessage) {
        return validateFieldRequired(dvConta, dvContaError, setMessage);
    }

    /**
     * The extra check strips every '0', '.', ',' and whitespace character and passes if anything
     * is left, with R.string.renda_mensal_zero as its message. For example, "0,00" becomes empty
     * and fails, while "1.500,00" leaves "15" and passes. An empty value passes this check and is
     * left to the required-field test.
     */
    public boolean isRendaMensalValid(boolean setMessage) {

        // Validando se o texto não é apenas um "0.00"
        return validateFieldRequired(rendaMensal, rendaMensalError, setMessage, R.string.renda_mensal_zero,
                () -> Util.ehVazio(rendaMensal) || !rendaMensal.replaceAll("[0.,\\s]", "").isEmpty());
    }

    public boolean isOcupacaoProfissionalValid(boolean setMessage) {
        return validateFieldRequired(ocupacaoProfissional, ocupacaoProfissionalError, setMessage);
    }

    public void setDadosBancarios(TratarCadastrarTaxistaObj.DadosBancarios dadosBancarios)
    {
        // With no data, every field is made editable and the current values are left as they are.
        if(dadosBancarios == null){
            setNomeCompletoEditable(true);
            setNumeroBancoEditable(true);
            setNumeroAgenciaEditable(true);
            setDvAgenciaEditable(true);
            setNumeroContaEditable(true);
            setDvContaEditable(true);
            setRendaMensalEditable(true);
            setOcupacaoProfissionalEditable(true);
            return;
        }

        // Each field is copied first and then locked if it arrived filled, so a field with data
        // cannot be edited and an empty one can.
        setNomeCompleto(dadosBancarios.getNomeCompleto());
        setNomeCompletoEditable(Util.ehVazio(dadosBancarios.getNomeCompleto()));

        setNumeroBanco(dadosBancarios.getNumeroBanco());
        setNumeroBancoEditable(Util.ehVazio(dadosBancarios.getNumeroBanco()));

        setNumeroAgencia(dadosBancarios.getNumeroAgencia());
        setNumeroAgenciaEditable(Util.ehVazio(dadosBancarios.getNumeroAgencia()));

        setDvAgencia(dadosBancarios.getDvAgencia());
        setDvAgenciaEditable(Util.ehVazio(dadosBancarios.getDvAgencia()));

        setNumeroConta(dadosBancarios.getNumeroConta());
        setNumeroContaEditable(Util.ehVazio(dadosBancarios.getNumeroConta()));

        setDvConta(dadosBancarios.getDvConta());
        setDvContaEditable(Util.ehVazio(dadosBancarios.getDvConta()));

        String rendaMensal = dadosBancarios.getRendaMensal();
        // A non-empty income must parse as a float, or Float.parseFloat throws
        // NumberFormatException. The negated comparison also leaves "NaN" editable, since NaN > 0
        // is false.
        setRendaMensalEditable(Util.ehVazio(rendaMensal) || !(Float.parseFloat(rendaMensal) > 0));

        // A zero, negative or empty income is never copied into the field, and the field is left
        // editable in that case so it can be filled in.
        if(!Util.ehVazio(rendaMensal) && Float.parseFloat(rendaMensal) > 0)
        {
            // A whole amount keeps only the digits before the point: "1500.00" becomes "1500" and
            // "1500" stays as it is. A fractional amount such as "1500.50" goes through
            // Util.formatarValorMoeda instead.
            if(Float.parseFloat(rendaMensal) % 1 == 0)
                setRendaMensal(rendaMensal.contains(".") ? rendaMensal.substring(0, rendaMensal.indexOf(".")) : rendaMensal);
            else
                setRendaMensal(Util.formatarValorMoeda(Float.valueOf(rendaMensal)));
        }

        setOcupacaoProfissional(dadosBancarios.getOcupacaoProfissional());
        setOcupacaoProfissionalEditable(Util.ehVazio(dadosBancarios.getOcupacaoProfissional()));
    }

    /**
     * Unlike the value setters, the editable setters do not call notifyPropertyChanged.
     */
    public boolean isNomeCompletoEditable() { return nomeCompletoEditable; }
    public void setNomeCompletoEditable(boolean nomeCompletoEditable) { this.nomeCompletoEditable = nomeCompletoEditable; }

    public boolean isNumeroBancoEditable() { return numeroBancoEditable; }
    public void setNumeroBancoEditable(boolean numeroBancoEditable) { this.numeroBancoEditable = numeroBancoEditable; }

    public boolean isNumeroAgenciaEditable() { return numeroAgenciaEditable; }
    public void setNumeroAgenciaEditable(boolean numeroAgenciaEditable) { this.numeroAgenciaEditable = numeroAgenciaEditable; }

    public boolean isDvAgenciaEditable() { return dvAgenciaEditable; }
    public void setDvAgenciaEditable(boolean dvAgenciaEditable) { this.dvAgenciaEditable = dvAgenciaEditable; }

    public boolean isNumeroContaEditable() { return numeroContaEditable; }
    public void setNumeroContaEditable(boolean numeroContaEditable) { this.numeroContaEditable = numeroContaEditable; }

    public boolean isDvContaEditable() { return dvContaEditable; }
    public void setDvContaEditable(boolean dvContaEditable) { this.dvContaEditable = dvContaEditable; }

    public boolean isRendaMensalEditable() { return rendaMensalEditable; }
    public void setRendaMensalEditable(boolean rendaMensalEditable) { this.rendaMensalEditable = rendaMensalEditable; }

    public boolean isOcupacaoProfissionalEditable() { return ocupacaoProfissionalEditable; }
    public void setOcupacaoProfissionalEditable(boolean ocupacaoProfissionalEditable) { this.ocupacaoProfissionalEditable = ocupacaoProfissionalEditable; }

    /**
     * True when at least one of the eight flags is set; until any flag is assigned, all of them
     * are false.
     */
    public boolean hasEditableFields() {
        return (isNomeCompletoEditable() || isNumeroBancoEditable() || isNumeroAgenciaEditable() ||
                isDvAgenciaEditable() || isNumeroContaEditable() || isDvContaEditable() ||
                isRendaMensalEditable() || isOcupacaoProfissionalEditable());
    }
}
