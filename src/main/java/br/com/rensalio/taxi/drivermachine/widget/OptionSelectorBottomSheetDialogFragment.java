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

import java.util.Arrays;

/**
 * Bottom sheet listing options. The tapped one is reported to the parent fragment, which must
 * implement OptionSelectorItem.OnItemClickListener, and the sheet closes.
 */
public class OptionSelectorBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /** Kept in the instance: the options are not parcelable, so they are not saved in arguments. */
    private OptionSelectorItem[] opcoes = new OptionSelectorItem[0];

    public static OptionSelectorBottomSheetDialogFragment newInstance(OptionSelectorItem[] opcoes) {
        OptionSelectorBottomSheetDialogFragment fragment = new OptionSelectorBottomSheetDialogFragment();
        // A sheet the system recreates gets the empty array from the field initializer, not these
        // options.
        fragment.opcoes = opcoes;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView lista = new RecyclerView(inflater.getContext());
        lista.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        lista.setAdapter(new OptionSelectorItemRecyclerViewAdapter(Arrays.asList(opcoes), (item, position) -> {
            // Only the parent fragment is told. A sheet with no such parent, or one whose parent
            // lacks the listener, just closes.
            if (getParentFragment() instanceof OptionSelectorItem.OnItemClickListener) {
                ((OptionSelectorItem.OnItemClickListener) getParentFragment()).onItemSelected(item, position);
            }
            // The sheet closes after any tap, whether or not the parent was told.
            dismiss();
        }));
        return lista;
    }
}
