/*
 * Gives a fragment typed access to the search box and result list of the
 * fragment_option_selector_with_searching layout, plus the OptionSelectorViewModel bound to them.
 * FragmentOptionSelectorWithSearchingBindingImpl supplies the views and setModel. The static
 * inflate and bind methods funnel into inflateInternal or bind with this layout id.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModel;

public abstract class FragmentOptionSelectorWithSearchingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView layList;

  @NonNull
  public final SearchView laySearch;

  /**
   * Null until setModel runs; getModel returns whatever was stored last.
   */
  @Bindable
  protected OptionSelectorViewModel mModel;

  /**
   * The list comes before the search view in this parameter order, and the subclass's constructor
   * must match it.
   */
  protected FragmentOptionSelectorWithSearchingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView layList, SearchView laySearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layList = layList;
    this.laySearch = laySearch;
  }

  public abstract void setModel(@Nullable OptionSelectorViewModel Model);

  @Nullable
  public OptionSelectorViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentOptionSelectorWithSearchingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and otherwise behaves like the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOptionSelectorWithSearchingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOptionSelectorWithSearchingBinding>inflateInternal(inflater, R.layout.fragment_option_selector_with_searching, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOptionSelectorWithSearchingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOptionSelectorWithSearchingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation: null root and false attachment, so the caller attaches the returned root
    // view.
    return ViewDataBinding.<FragmentOptionSelectorWithSearchingBinding>inflateInternal(inflater, R.layout.fragment_option_selector_with_searching, null, false, component);
  }

  public static FragmentOptionSelectorWithSearchingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOptionSelectorWithSearchingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (FragmentOptionSelectorWithSearchingBinding)bind(component, view, R.layout.fragment_option_selector_with_searching);
  }
}
