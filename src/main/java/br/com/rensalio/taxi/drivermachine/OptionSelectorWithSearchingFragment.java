package br.com.rensalio.taxi.drivermachine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.rensalio.taxi.drivermachine.databinding.FragmentOptionSelectorWithSearchingBinding;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModel;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searchable list of the options of the activity's OptionSelectorViewModel. The list shows the
 * options whose title contains the typed text; a tap selects that option only and records it in
 * the ViewModel.
 */
public class OptionSelectorWithSearchingFragment extends Fragment {

    private OptionSelectorViewModel<?> viewModel;
    private OptionSelectorItemRecyclerViewAdapter adapter;
    /**
     * This is the adapter's backing list. filtrar refills it in place, so the adapter must keep
     * this exact instance.
     */
    private final List<OptionSelectorItem> visiveis = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentOptionSelectorWithSearchingBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_option_selector_with_searching, container, false);
        // Activity scope: the activity already built this ViewModel with its item class and options.
        viewModel = new ViewModelProvider(requireActivity(), new OptionSelectorViewModelFactory()).get(OptionSelectorViewModel.class);
        binding.setModel(viewModel);

        // The array is read once; the selection loop and the check below use this same array.
        OptionSelectorItem[] opcoes = viewModel.getOptions();
        // Hidden options are deselected too, so a filtered-out earlier choice does not stay marked.
        adapter = new OptionSelectorItemRecyclerViewAdapter(visiveis, (item, position) -> {
            for (OptionSelectorItem opcao : opcoes) {
                opcao.setSelected(opcao == item);
            }
            // Here position is the index in the filtered list, while the loop below passes the
            // index in the full options.
            viewModel.getOnItemClickListener().onItemSelected(item, position);
        });
        binding.layList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        binding.layList.setAdapter(adapter);
        // This must come after the adapter exists, because filtrar notifies it. The empty text
        // shows every option, since every title contains "".
        filtrar("");

        binding.laySearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the query as handled; submitting filters the same way
                // typing does.
                filtrar(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filtrar(newText);
                return true;
            }
        });

        // An option the activity marked beforehand (the nearest central) counts as chosen, so the
        // step can go on without a tap.
        for (int i = 0; i < opcoes.length; i++) {
            if (opcoes[i].isSelected()) {
                viewModel.getOnItemClickListener().onItemSelected(opcoes[i], i);
            }
        }
        return binding.getRoot();
    }

    private void filtrar(String texto) {
        // Null means no filter. Both sides are trimmed and lower-cased with the default locale, so
        // " Sul " matches "Zona SUL".
        String busca = texto == null ? "" : texto.trim().toLowerCase(Locale.getDefault());
        visiveis.clear();
        for (OptionSelectorItem opcao : viewModel.getOptions()) {
            if (opcao.getOptionTitle().toLowerCase(Locale.getDefault()).contains(busca)) {
                visiveis.add(opcao);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
