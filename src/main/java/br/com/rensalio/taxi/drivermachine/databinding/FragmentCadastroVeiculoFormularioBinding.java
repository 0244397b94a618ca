/*
 * Exposes the text inputs, their TextInputLayout wrappers and layEmptyView from the
 * fragment_cadastro_veiculo_formulario layout as typed final fields, plus the
 * CadastroVeiculoViewModel bound to them. A concrete subclass passes every view through the
 * protected constructor and implements setModel. The static inflate and bind methods create or
 * attach an instance. The overloads without a component argument fetch DataBindingUtil's default
 * component and forward to the deprecated overloads that take one, so every creation path ends in
 * inflateInternal or bind with this layout id.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentCadastroVeiculoFormularioBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText ano;

  @NonNull
  public final TextInputEditText cidadeEmplacamento;

  @NonNull
  public final TextInputEditText cnh;

  @NonNull
  public final TextInputEditText cor;

  @NonNull
  public final TextInputEditText crlv;

  @NonNull
  public final TextInputEditText estadoEmplacamento;

  /**
   * Typed as plain View rather than a widget, so callers need a cast to use anything beyond the
   * View methods.
   */
  @NonNull
  public final View layEmptyView;

  @NonNull
  public final TextInputEditText modelo;

  @NonNull
  public final TextInputEditText placa;

  @NonNull
  public final TextInputLayout txtFieldAno;

  @NonNull
  public final TextInputLayout txtFieldCNH;

  @NonNull
  public final TextInputLayout txtFieldCRLV;

  @NonNull
  public final TextInputLayout txtFieldCidadeEmplacamento;

  @NonNull
  public final TextInputLayout txtFieldCor;

  @NonNull
  public final TextInputLayout txtFieldEstadoEmplacamento;

  @NonNull
  public final TextInputLayout txtFieldModelo;

  @NonNull
  public final TextInputLayout txtFieldPlaca;

  @NonNull
  public final TextInputLayout txtFieldVencimento;

  @NonNull
  public final TextInputLayout txtVeiculoProprio;

  @NonNull
  public final TextInputEditText validade;

  @NonNull
  public final TextInputEditText veiculoProprio;

  /**
   * Protected so the subclass's setModel can write it directly; it stays null until a model is
   * set, and getModel returns it unchanged.
   */
  @Bindable
  protected CadastroVeiculoViewModel mModel;

  /**
   * Each view argument is stored in the final field of the same name, so a subclass must pass
   * views in exactly this parameter order or fields will hold the wrong widgets; _localFieldCount
   * tells the base class how many observable slots to track.
   */
  protected FragmentCadastroVeiculoFormularioBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText ano, TextInputEditText cidadeEmplacamento,
      TextInputEditText cnh, TextInputEditText cor, TextInputEditText crlv,
      TextInputEditText estadoEmplacamento, View layEmptyView, TextInputEditText modelo,
      TextInputEditText placa, TextInputLayout txtFieldAno, TextInputLayout txtFieldCNH,
      TextInputLayout txtFieldCRLV, TextInputLayout txtFieldCidadeEmplacamento,
      TextInputLayout txtFieldCor, TextInputLayout txtFieldEstadoEmplacamento,
      TextInputLayout txtFieldModelo, TextInputLayout txtFieldPlaca,
      TextInputLayout txtFieldVencimento, TextInputLayout txtVeiculoProprio,
      TextInputEditText validade, TextInputEditText veiculoProprio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ano = ano;
    this.cidadeEmplacamento = cidadeEmplacamento;
    this.cnh = cnh;
    this.cor = cor;
    this.crlv = crlv;
    this.estadoEmplacamento = estadoEmplacamento;
    this.layEmptyView = layEmptyView;
    this.modelo = modelo;
    this.placa = placa;
    this.txtFieldAno = txtFieldAno;
    this.txtFieldCNH = txtFieldCNH;
    this.txtFieldCRLV = txtFieldCRLV;
    this.txtFieldCidadeEmplacamento = txtFieldCidadeEmplacamento;
    this.txtFieldCor = txtFieldCor;
    this.txtFieldEstadoEmplacamento = txtFieldEstadoEmplacamento;
    this.txtFieldModelo = txtFieldModelo;
    this.txtFieldPlaca = txtFieldPlaca;
    this.txtFieldVencimento = txtFieldVencimento;
    this.txtVeiculoProprio = txtVeiculoProprio;
    this.validade = validade;
    this.veiculoProprio = veiculoProprio;
  }

  /**
   * The concrete subclass decides how the model is stored and whether setting it schedules a
   * rebind.
   */
  public abstract void setModel(@Nullable CadastroVeiculoViewModel Model);

  @Nullable
  public CadastroVeiculoViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentCadastroVeiculoFormularioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches the default binding component, then takes the same path as the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroVeiculoFormularioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding created for that layout.
    return ViewDataBinding.<FragmentCadastroVeiculoFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_veiculo_formulario, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCadastroVeiculoFormularioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved here, so the caller must add the returned root view to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroVeiculoFormularioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attachment mean the inflated view is returned detached, with no parent
    // to supply layout parameters.
    return ViewDataBinding.<FragmentCadastroVeiculoFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_veiculo_formulario, null, false, component);
  }

  public static FragmentCadastroVeiculoFormularioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCadastroVeiculoFormularioBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for an already inflated view; the cast holds only if the
    // view was inflated from this layout.
    return (FragmentCadastroVeiculoFormularioBinding)bind(component, view, R.layout.fragment_cadastro_veiculo_formulario);
  }
}
