/*
 * Holds the address form's values (postal code, street, number, complement, reference, district,
 * city, city id and state) for data binding, and checks the required ones. Each setter stores its
 * value, notifies the binding when the getter is bindable, and then reruns validateFields from the
 * base class, so the form's overall state follows every edit. getValidators supplies the silent
 * checks for that pass; the is*Valid methods are also public, so a caller can pass true to have
 * the field's error holder involved as well.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.ValidatorUtil;
import br.com.rensalio.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

public class CadastroEnderecoFields extends FieldValidatorBaseObservable {
    private String cep;
    private String endereco;
    private String numero;
    private String complemento;
    private String referenciaEndereco;
    private String bairro;
    private String cidade;
    /**
     * The city id has no bindable getter and its setter neither notifies nor revalidates, so
     * changing it alone never refreshes the form; the view model sets it next to the city name.
     */
    private String cidadeId;
    private String estado;

    /**
     * One error holder per required field; each is handed to validateFieldRequired together with
     * the caller's marcarErro flag. Number, complement and reference have none because they are
     * never validated.
     */
    public ObservableField<Integer> cepError = new ObservableField<>();
    public ObservableField<Integer> enderecoError = new ObservableField<>();
    public ObservableField<Integer> bairroError = new ObservableField<>();
    public ObservableField<Integer> cidadeError = new ObservableField<>();
    public ObservableField<Integer> estadoError = new ObservableField<>();

    @Bindable
    public String getCep() {
        return cep;
    }

    /**
     * Order matters: the value is stored before the notification so bound views read the new text,
     * and validation runs last on the updated state.
     */
    public void setCep(String cep) {
        this.cep = cep;
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.cep);
        validateFields();
    }

    @Bindable
    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.endereco);
        validateFields();
    }

    @Bindable
    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.numero);

        validateFields();
    }

    /**
     * Complement and reference have plain getters, so their setters only revalidate and send no
     * change notification.
     */
    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
        validateFields();
    }

    public String getReferenciaEndereco() {
        return referenciaEndereco;
    }

    public void setReferenciaEndereco(String referenciaEndereco) {
        this.referenciaEndereco = referenciaEndereco;
        validateFields();
    }

    @Bindable
    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.bairro);
        validateFields();
    }

    @Bindable
    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.cidade);
        validateFields();
    }

    public String getCidadeId() {
        return cidadeId;
    }

    public void setCidadeId(String cidadeId) {
        this.cidadeId = cidadeId;
    }

    @Bindable
    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        // Input that Util.ehVazio accepts is stored as given and never reaches substring.
        if (Util.ehVazio(estado)) {
            this.estado = estado;
        } else {
            // Non-empty input is cut to at most its first two characters; a full name such as
            // "Sao Paulo" would be stored as "Sa".
            this.estado = estado.substring(0, Math.min(2, estado.length()));
        }
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.estado);
        validateFields();
    }

    /**
     * Every check passes false, so the overall validation pass never asks a field to show its
     * error; only the focus-loss path in the view model passes true.
     */
    @Override
    public Validator[] getValidators() {
        return new Validator[]{
                () -> isCEPValid(false)
                , () -> isEnderecoValid(false)
                , () -> isBairroValid(false)
                , () -> isCidadeValid(false)
                , () -> isEstadoValid(false)
        };
    }

    /**
     * The postal code is the only field with an extra format check, ValidatorUtil.validaCEP, and
     * its own message resource, R.string.cepInvalido; the other fields only have to be filled in.
     */
    public boolean isCEPValid(boolean marcarErro) {
        return this.validateFieldRequired(this.cep, this.cepError, marcarErro, R.string.cepInvalido, () -> ValidatorUtil.validaCEP(this.cep));
    }

    public boolean isEnderecoValid(boolean marcarErro) {
        return this.validateFieldRequired(this.endereco, this.enderecoError, marcarErro);
    }

    public boolean isBairroValid(boolean marcarErro) {
        return this.validateFieldRequired(this.bairro, this.bairroError, marcarErro);
    }

    public boolean isCidadeValid(boolean marcarErro) {
        return this.validateFieldRequired(this.cidade, this.cidadeError, marcarErro);
    }

    public boolean isEstadoValid(boolean marcarErro) {
        return this.validateFieldRequired(this.estado, this.estadoError, marcarErro);
    }

}
