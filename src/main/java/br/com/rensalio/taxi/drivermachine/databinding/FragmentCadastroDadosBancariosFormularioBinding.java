/*
 * Data binding class for the bank-data form layout. It keeps one reference per text field and one
 * per TextInputLayout, each set once in the constructor and never changed. The view model is kept
 * in the bindable mModel; this class only reads it in getModel and leaves setting it to the
 * abstract setModel. CadastroDadosBancariosFormularioFragment inflates it and passes the
 * activity's view model.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the bank-data form layout; each field is a view from that layout, set once in the
 * constructor.
 */
public abstract class FragmentCadastroDadosBancariosFormularioBinding extends ViewDataBinding {
  /**
   * Each TextInputEditText pairs by name with a TextInputLayout below, for example dvAgencia with
   * txtFieldDvAgencia.
   */
  @NonNull
  public final TextInputEditText dvAgencia;

  @NonNull
  public final TextInputEditText dvConta;

  @NonNull
  public final TextInputEditText nomeCompleto;

  @NonNull
  public final TextInputEditText numeroAgencia;

  @NonNull
  public final TextInputEditText numeroBanco;

  @NonNull
  public final TextInputEditText numeroConta;

  @NonNull
  public final TextInputEditText ocupacaoProfissional;

  @NonNull
  public final TextInputEditText rendaMensal;

  /**
   * A TextInputLayout draws its field's hint and error text, so field errors are shown through
   * these.
   */
  @NonNull
  public final TextInputLayout txtFieldDvAgencia;

  @NonNull
  public final TextInputLayout txtFieldDvConta;

  @NonNull
  public final TextInputLayout txtFieldNomeCompleto;

  @NonNull
  public final TextInputLayout txtFieldNumeroAgencia;

  @NonNull
  public final TextInputLayout txtFieldNumeroBanco;

  @NonNull
  public final TextInputLayout txtFieldNumeroConta;

  @NonNull
  public final TextInputLayout txtFieldOcupacaoProfissional;

  @NonNull
  public final TextInputLayout txtFieldRendaMensal;

  @Bindable
  protected CadastroDadosBancariosViewModel mModel;

  /**
   * The parameters follow the field order, inputs first and then layouts; each is stored
   * unchanged.
   */
  protected FragmentCadastroDadosBancariosFormularioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText dvAgencia, TextInputEditText dvConta,
      TextInputEditText nomeCompleto, TextInputEditText numeroAgencia,
      TextInputEditText numeroBanco, TextInputEditText numeroConta,
      TextInputEditText ocupacaoProfissional, TextInputEditText rendaMensal,
      TextInputLayout txtFieldDvAgencia, TextInputLayout txtFieldDvConta,
      TextInputLayout txtFieldNomeCompleto, TextInputLayout txtFieldNumeroAgencia,
      TextInputLayout txtFieldNumeroBanco, TextInputLayout txtFieldNumeroConta,
      TextInputLayout txtFieldOcupacaoProfissional, TextInputLayout txtFieldRendaMensal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dvAgencia = dvAgencia;
    this.dvConta = dvConta;
    this.nomeCompleto = nomeCompleto;
    this.numeroAgencia = numeroAgencia;
    this.numeroBanco = numeroBanco;
    this.numeroConta = numeroConta;
    this.ocupacaoProfissional = ocupacaoProfissional;
    this.rendaMensal = rendaMensal;
    this.txtFieldDvAgencia = txtFieldDvAgencia;
    this.txtFieldDvConta = txtFieldDvConta;
    this.txtFieldNomeCompleto = txtFieldNomeCompleto;
    this.txtFieldNumeroAgencia = txtFieldNumeroAgencia;
    this.txtFieldNumeroBanco = txtFieldNumeroBanco;
    this.txtFieldNumeroConta = txtFieldNumeroConta;
    this.txtFieldOcupacaoProfissional = txtFieldOcupacaoProfissional;
    this.txtFieldRendaMensal = txtFieldRendaMensal;
  }

  /**
   * Takes a nullable model; the bank-data fragment calls it with the activity-scoped view model.
   */
  public abstract void setModel(@Nullable CadastroDadosBancariosViewModel Model);

  /**
   * Null until a model has been set.
   */
  @Nullable
  public CadastroDadosBancariosViewModel getModel() {
    return mModel;
  }
}
