package br.com.rensalio.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroDadosBancariosFormularioBinding;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel;

/**
 * Bank-data form over the activity's CadastroDadosBancariosViewModel; the binding carries the
 * values, errors and editable state.
 */
public class CadastroDadosBancariosFormularioFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        FragmentCadastroDadosBancariosFormularioBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_dados_bancarios_formulario, container, false);
        // Scoped to the activity, so this form shares the view model, and so the values, that the
        // activity works with.
        CadastroDadosBancariosViewModel viewModel = new ViewModelProvider(requireActivity()).get(CadastroDadosBancariosViewModel.class);
        // With a lifecycle owner the editable state follows later changes of isEditActive.
        binding.setLifecycleOwner(this);
        binding.setModel(viewModel);
        return binding.getRoot();
    }
}
