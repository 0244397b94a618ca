/*
 * Creates OptionSelectorViewModel instances for a ViewModelProvider, passing in the item class
 * this factory was given.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

public class OptionSelectorViewModelFactory<I extends OptionSelectorItem> implements ViewModelProvider.Factory{

    private final Class<I> optionSelectorItemClass;

    public OptionSelectorViewModelFactory() {
        // With no class given, the base OptionSelectorItem class is used.
        this.optionSelectorItemClass = (Class<I>) (Class) OptionSelectorItem.class;
    }

    public OptionSelectorViewModelFactory(Class<I> optionSelectorItemClass) {
        this.optionSelectorItemClass = optionSelectorItemClass;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested modelClass is not checked: an OptionSelectorViewModel is always built and
        // cast to T.
        return (T) new OptionSelectorViewModel<>(optionSelectorItemClass);
    }

}
