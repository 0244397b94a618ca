/*
 * Holds a list of selectable items and the one the user last picked, as LiveData. The click
 * listener it hands out stores each clicked item as the selection. The item class is used only to
 * build an empty options array of that element type until setOptions replaces it.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

import java.lang.reflect.Array;

public class OptionSelectorViewModel<T extends OptionSelectorItem> extends ViewModel {

    private Class<? extends OptionSelectorItem> optionSelectorItemClass = OptionSelectorItem.class;
    /**
     * Starts as an empty array so getOptions never returns null before setOptions runs.
     */
    private T[] options = (T[]) Array.newInstance(OptionSelectorItem.class, 0);
    private MutableLiveData<T> optionSelected = new MutableLiveData<>(null);
    private OptionSelectorItem.OnItemClickListener mListener = (item, idAdapter) -> {
        if (this.optionSelected != null) {
            // Each click replaces the selection; the cast to T is unchecked and holds only if the
            // clicked items are of type T.
            this.optionSelected.setValue((T) item);
        }
    };

    public OptionSelectorViewModel(){
    }

    public OptionSelectorViewModel(Class<? extends OptionSelectorItem> optionSelectorItemClass){
        this.optionSelectorItemClass = optionSelectorItemClass;
        // The empty array gets the given element class, so its runtime type matches T[] when that
        // class is T.
        options = (T[]) Array.newInstance(optionSelectorItemClass, 0);
    }

    public T[] getOptions() {
        return options;
    }

    public void setOptions(T[] options) {
        this.options = options;
    }

    public LiveData<T> getOptionSelected() {
        return optionSelected;
    }

    public OptionSelectorItem.OnItemClickListener getOnItemClickListener(){
        return mListener;
    }
}
