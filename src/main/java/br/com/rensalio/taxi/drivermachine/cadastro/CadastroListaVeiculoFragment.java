/*
 * Shows the vehicle-type options held by the activity-scoped OptionSelectorViewModel in a vertical
 * RecyclerView. The adapter gets the options, the view model's click listener and the callback
 * passed to the constructor.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.VeiculoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModel;
import br.com.rensalio.taxi.drivermachine.viewmodels.OptionSelectorViewModelFactory;

/**
 * A fragment representing a list of Items.
 */
public class CadastroListaVeiculoFragment extends Fragment {
    /**
     * Set only through the second constructor; when the framework recreates the fragment with the
     * no-argument constructor, it stays null and the adapter receives null.
     */
    private CadastroVeiculoItemRecyclerViewAdapter.ICallbackItemSelectedTipoVeiculo callback;


    /**
     * Required by the fragment manager to recreate the fragment.
     */
    public CadastroListaVeiculoFragment() {
        super();
    }

    /**
     * Creates the fragment with the callback notified when a vehicle type is selected.
     */
    public CadastroListaVeiculoFragment(CadastroVeiculoItemRecyclerViewAdapter.ICallbackItemSelectedTipoVeiculo iCallbackRecyclerViewItemSelected) {
        super();
        callback = iCallbackRecyclerViewItemSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cadastro_lista_veiculo_list, container, false);

        // carregar view model
        OptionSelectorViewModelFactory optionSelectorFactory = new OptionSelectorViewModelFactory();
        // Scoped to the activity, so this fragment shares the same options and click listener with
        // other screens of that activity.
        OptionSelectorViewModel viewModel =
                new ViewModelProvider(requireActivity(), optionSelectorFactory)
                        .get(OptionSelectorViewModel.class);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The cast requires the view model's options to be stored as a
            // VeiculoOptionSelectorItem array; any other array type throws ClassCastException
            // here.
            recyclerView.setAdapter(new CadastroVeiculoItemRecyclerViewAdapter((VeiculoOptionSelectorItem[]) viewModel.getOptions(), viewModel.getOnItemClickListener(), callback));
        }
        return view;
    }
}
