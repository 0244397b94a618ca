/*
 * Declares the photo page views that callers may reach directly, and the model variable that the
 * generated implementation binds to them. The constructor only stores the views the implementation
 * hands in. setModel is abstract so the implementation can mark its dirty bit and request a
 * rebind, while getModel returns whatever was last set, or null before the first set.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;

/**
 * Binding for one photo page: the square frame with the chosen photo or the empty placeholder,
 * and the label that starts a capture.
 */
public abstract class FragmentCadastroFotoCapturaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgFoto;

  @NonNull
  public final ImageView imgSemFoto;

  @NonNull
  public final TextView layCapturarFotoLabel;

  @NonNull
  public final RelativeLayout layFoto;

  /**
   * Written by the implementation's setModel and read by its executeBindings on every rebind. It
   * may be null.
   */
  @Bindable
  protected CadastroFotoViewModel mModel;

  protected FragmentCadastroFotoCapturaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgFoto, ImageView imgSemFoto, TextView layCapturarFotoLabel, RelativeLayout layFoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFoto = imgFoto;
    this.imgSemFoto = imgSemFoto;
    this.layCapturarFotoLabel = layCapturarFotoLabel;
    this.layFoto = layFoto;
  }

  /**
   * Implementations must store the model and schedule a rebind. Passing null clears every bound
   * view.
   */
  public abstract void setModel(@Nullable CadastroFotoViewModel Model);

  @Nullable
  public CadastroFotoViewModel getModel() {
    return mModel;
  }
}
