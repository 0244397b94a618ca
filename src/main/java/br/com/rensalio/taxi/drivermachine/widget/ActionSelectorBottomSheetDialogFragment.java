/*
 * Shows the option strings passed to newInstance as a vertical list in a bottom sheet. The options
 * travel in the fragment arguments, and onCreateView rebuilds the list from them each time it
 * runs. A tap reports its position, which equals the index in the original array, to the parent
 * fragment when it implements the listener, then dismisses the sheet.
 */
package br.com.rensalio.taxi.drivermachine.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.OptionSelectorItemRecyclerViewAdapter;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing actions by name. The index of the tapped one is reported to the parent
 * fragment, which must implement OnActionSelectedListener, and the sheet closes.
 */
public class ActionSelectorBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private static final String ARG_OPCOES = "ARG_OPCOES";

    public interface OnActionSelectedListener {
        void onSelected(int positionInList);
    }

    public static ActionSelectorBottomSheetDialogFragment newInstance(String[] opcoes) {
        ActionSelectorBottomSheetDialogFragment fragment = new ActionSelectorBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_OPCOES, opcoes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<OptionSelectorItem> acoes = new ArrayList<>();
        // Arguments are set only by newInstance, so the fragment must be created through it or
        // this loop has no array to read.
        for (String opcao : getArguments().getStringArray(ARG_OPCOES)) {
            acoes.add(new OptionSelectorItem(opcao));
        }
        RecyclerView lista = new RecyclerView(inflater.getContext());
        lista.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        lista.setAdapter(new OptionSelectorItemRecyclerViewAdapter(acoes, (item, position) -> {
            // A parent that is not a listener, or no parent at all, gets no callback, yet the
            // sheet still closes below.
            if (getParentFragment() instanceof OnActionSelectedListener) {
                ((OnActionSelectedListener) getParentFragment()).onSelected(position);
            }
            dismiss();
        }));
        return lista;
    }
}
