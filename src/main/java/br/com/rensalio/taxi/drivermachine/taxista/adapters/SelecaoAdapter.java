package br.com.rensalio.taxi.drivermachine.taxista.adapters;

import br.com.rensalio.taxi.drivermachine.OptionSelectorItemRecyclerViewAdapter;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

import java.util.List;

/**
 * Linhas de opções para escolher uma (o período, em PeriodoBottomSheet); a escolhida fica marcada.
 */
public class SelecaoAdapter extends OptionSelectorItemRecyclerViewAdapter {

    /**
     * Adds nothing to the parent adapter. The options and the listener are passed straight to it.
     */
    public SelecaoAdapter(List<? extends OptionSelectorItem> opcoes, OptionSelectorItem.OnItemClickListener listener) {
        super(opcoes, listener);
    }
}
