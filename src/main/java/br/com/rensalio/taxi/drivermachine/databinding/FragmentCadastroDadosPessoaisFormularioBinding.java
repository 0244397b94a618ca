/*
 * Declares the views of the personal-data form and the view model slot that a concrete binding
 * fills in; it holds references only and does no binding work itself. Callers reach views through
 * the public final fields and the model through getModel. setModel is left to the concrete class
 * that applies the model to those views.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the personal-data form layout; each field is a view from that layout, set once in
 * the constructor.
 */
public abstract class FragmentCadastroDadosPessoaisFormularioBinding extends ViewDataBinding {
  /**
   * The eleven text inputs come first. Being final and non-null, each keeps the same view for the
   * binding's whole life.
   */
  @NonNull
  public final TextInputEditText codigoIndicacao;

  @NonNull
  public final TextInputEditText confirmacaoSenha;

  @NonNull
  public final TextInputEditText cpf;

  @NonNull
  public final TextInputEditText dataNascimento;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputEditText genero;

  @NonNull
  public final TextInputEditText mei;

  @NonNull
  public final TextInputEditText nomeCompleto;

  @NonNull
  public final TextInputEditText pix;

  @NonNull
  public final TextInputEditText senha;

  @NonNull
  public final TextInputEditText telefone;

  /**
   * Eleven input layouts follow. txtDataNascimento and txtGenero lack the txtField prefix the
   * others share, so look for both forms when pairing a layout with its input.
   */
  @NonNull
  public final TextInputLayout txtDataNascimento;

  @NonNull
  public final TextInputLayout txtFieldCPF;

  @NonNull
  public final TextInputLayout txtFieldCodigoIndicacao;

  @NonNull
  public final TextInputLayout txtFieldConfirmacaoSenha;

  @NonNull
  public final TextInputLayout txtFieldEmail;

  @NonNull
  public final TextInputLayout txtFieldMEI;

  @NonNull
  public final TextInputLayout txtFieldNomeCompleto;

  @NonNull
  public final TextInputLayout txtFieldPix;

  @NonNull
  public final TextInputLayout txtFieldSenha;

  @NonNull
  public final TextInputLayout txtFieldTelefone;

  @NonNull
  public final TextInputLayout txtGenero;

  /**
   * Plain TextViews, not inputs: txtInfoSenha and the five txtStatus texts below it.
   */
  @NonNull
  public final TextView txtInfoSenha;

  @NonNull
  public final TextView txtStatusEspecial;

  @NonNull
  public final TextView txtStatusMaiusculo;

  @NonNull
  public final TextView txtStatusMinusculo;

  @NonNull
  public final TextView txtStatusNumero;

  @NonNull
  public final TextView txtStatusTamanhoMinimo;

  /**
   * Each View here pairs by name suffix with one of the txtStatus texts above, five pairs in all.
   */
  @NonNull
  public final View viewStatusEspecial;

  @NonNull
  public final View viewStatusMaiusculo;

  @NonNull
  public final View viewStatusMinusculo;

  @NonNull
  public final View viewStatusNumero;

  @NonNull
  public final View viewStatusTamanhoMinimo;

  @Bindable
  protected CadastroDadosPessoaisViewModel mModel;

  /**
   * Arguments come in the order the generated subclass passes them: text fields, their layouts,
   * the password-rule texts and the password-rule indicators, each group alphabetical.
   */
  protected FragmentCadastroDadosPessoaisFormularioBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText codigoIndicacao, TextInputEditText confirmacaoSenha,
      TextInputEditText cpf, TextInputEditText dataNascimento, TextInputEditText email,
      TextInputEditText genero, TextInputEditText mei, TextInputEditText nomeCompleto,
      TextInputEditText pix, TextInputEditText senha, TextInputEditText telefone,
      TextInputLayout txtDataNascimento, TextInputLayout txtFieldCPF,
      TextInputLayout txtFieldCodigoIndicacao, TextInputLayout txtFieldConfirmacaoSenha,
      TextInputLayout txtFieldEmail, TextInputLayout txtFieldMEI,
      TextInputLayout txtFieldNomeCompleto, TextInputLayout txtFieldPix,
      TextInputLayout txtFieldSenha, TextInputLayout txtFieldTelefone, TextInputLayout txtGenero,
      TextView txtInfoSenha, TextView txtStatusEspecial, TextView txtStatusMaiusculo,
      TextView txtStatusMinusculo, TextView txtStatusNumero, TextView txtStatusTamanhoMinimo,
      View viewStatusEspecial, View viewStatusMaiusculo, View viewStatusMinusculo,
      View viewStatusNumero, View viewStatusTamanhoMinimo) {
    // The local field count tells ViewDataBinding how many observable slots to reserve for
    // registrations.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain assignments in parameter order. Within each group every parameter has the same type as
    // its neighbours, so a swapped argument would compile and silently bind the wrong view.
    this.codigoIndicacao = codigoIndicacao;
    this.confirmacaoSenha = confirmacaoSenha;
    this.cpf = cpf;
    this.dataNascimento = dataNascimento;
    this.email = email;
    this.genero = genero;
    this.mei = mei;
    this.nomeCompleto = nomeCompleto;
    this.pix = pix;
    this.senha = senha;
    this.telefone = telefone;
    this.txtDataNascimento = txtDataNascimento;
    this.txtFieldCPF = txtFieldCPF;
    this.txtFieldCodigoIndicacao = txtFieldCodigoIndicacao;
    this.txtFieldConfirmacaoSenha = txtFieldConfirmacaoSenha;
    this.txtFieldEmail = txtFieldEmail;
    this.txtFieldMEI = txtFieldMEI;
    this.txtFieldNomeCompleto = txtFieldNomeCompleto;
    this.txtFieldPix = txtFieldPix;
    this.txtFieldSenha = txtFieldSenha;
    this.txtFieldTelefone = txtFieldTelefone;
    this.txtGenero = txtGenero;
    this.txtInfoSenha = txtInfoSenha;
    this.txtStatusEspecial = txtStatusEspecial;
    this.txtStatusMaiusculo = txtStatusMaiusculo;
    this.txtStatusMinusculo = txtStatusMinusculo;
    this.txtStatusNumero = txtStatusNumero;
    this.txtStatusTamanhoMinimo = txtStatusTamanhoMinimo;
    this.viewStatusEspecial = viewStatusEspecial;
    this.viewStatusMaiusculo = viewStatusMaiusculo;
    this.viewStatusMinusculo = viewStatusMinusculo;
    this.viewStatusNumero = viewStatusNumero;
    this.viewStatusTamanhoMinimo = viewStatusTamanhoMinimo;
  }

  /**
   * Abstract so each concrete binding decides which views react to a new model.
   */
  public abstract void setModel(@Nullable CadastroDadosPessoaisViewModel Model);

  @Nullable
  public CadastroDadosPessoaisViewModel getModel() {
    return mModel;
  }
}
