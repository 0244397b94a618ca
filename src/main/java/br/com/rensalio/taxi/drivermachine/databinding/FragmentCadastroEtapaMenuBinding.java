package br.com.rensalio.taxi.drivermachine.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the registration step menu layout: the list the fragment fills with step rows.
 */
public abstract class FragmentCadastroEtapaMenuBinding extends ViewDataBinding {
  /**
   * Never null; the step rows are added to this list at runtime, not through binding expressions.
   */
  @NonNull
  public final LinearLayout layItemList;

  /**
   * The subclass passes 0 as _localFieldCount because this layout observes nothing.
   */
  protected FragmentCadastroEtapaMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layItemList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layItemList = layItemList;
  }
}
