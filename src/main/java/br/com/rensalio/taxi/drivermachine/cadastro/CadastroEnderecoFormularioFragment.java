/*
 * Shows the address form of the registration flow, bound to a CadastroEnderecoViewModel obtained
 * at activity scope. State and city are picked from bottom sheets rather than typed. Tapping state
 * lists the loaded UFs, or starts loading them if none are loaded yet. Tapping city does the same
 * for the cities of the selected UF, which must be chosen first. Observers on the edit flag and on
 * three loading LiveData values enable or disable the fields and show a progress dialog. Picking a
 * state stores it, starts the city load and clears the city, so the city always belongs to the
 * current state.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroEnderecoFormularioBinding;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.CidadeOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.EstadoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel;
import br.com.rensalio.taxi.drivermachine.widget.OptionSelectorBottomSheetDialogFragment;

public class CadastroEnderecoFormularioFragment extends Fragment implements OptionSelectorItem.OnItemClickListener, DialogInterface.OnDismissListener {

    private CadastroEnderecoViewModel viewModel;
    private FragmentCadastroEnderecoFormularioBinding binding;
    /**
     * Created in onCreate only when a context is available; it may stay null, and
     * showProgressDialog tolerates that.
     */
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getContext may be null here, in which case no progress dialog is ever shown.
        if(getContext() != null) {
            pd = Util.createProgressDialog(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_endereco_formulario, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(CadastroEnderecoViewModel.class);

        binding.setModel(viewModel);

        return binding.getRoot();
    }

    private boolean firstObservationCidade = true;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The edit flag enables or disables the outer text-field containers for city and state;
        // the loading observers below refine this.
        viewModel.getIsEditActive().observe(getViewLifecycleOwner(), enabled -> {
            binding.txtFieldCidade.setEnabled(enabled);
            binding.txtFieldEstado.setEnabled(enabled);
        });

        viewModel.getLoadingUFs().observe(getViewLifecycleOwner(), isLoading -> {
            // A missing edit flag counts as false. For example, edit true with loading true gives
            // disabled, edit true with loading false gives enabled, and edit false is always
            // disabled.
            boolean isEditActive = viewModel.getIsEditActive().getValue() != null ? viewModel.getIsEditActive().getValue() : false;
            binding.txtFieldEstado.setEnabled(isEditActive && !isLoading);
        });

        viewModel.getLoadingCidades().observe(getViewLifecycleOwner(), isLoading -> {
            // The first emission arrives on subscribe and is ignored
            if(firstObservationCidade) {
                firstObservationCidade = false;
                return;
            }

            // While cities load, the progress dialog is shown and the inner city field is
            // disabled, so the city cannot be picked from a stale list.
            showProgressDialog(isLoading);
            boolean isEditActive = viewModel.getIsEditActive().getValue() != null ? viewModel.getIsEditActive().getValue() : false;
            binding.cidade.setEnabled(isEditActive && !isLoading);
        });

        viewModel.getLoadingEnderecoData().observe(getViewLifecycleOwner(), isLoading -> {
            // The keyboard is hidden once the address load finishes; the progress dialog follows
            // the loading state either way.
            if(!isLoading) {
                Util.hideKeyboard(requireActivity());
            }
            showProgressDialog(isLoading);
        });

        // Both fields are tap-only; taps open the selector sheets instead of the keyboard.
        binding.estado.setKeyListener(null);
        binding.estado.setInputType(InputType.TYPE_NULL);
        binding.cidade.setKeyListener(null);
        binding.cidade.setInputType(InputType.TYPE_NULL);

        binding.estado.setOnClickListener(v -> {
            // With no UFs loaded, the tap only clears focus and starts the load. The user taps
            // again once the options arrive.
            if(viewModel.getOpcoesUF().length > 0) {
                OptionSelectorBottomSheetDialogFragment fragment = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesUF());
                fragment.setCancelable(true);
                fragment.show(getChildFragmentManager(), "OptionSelectorBottomSheetDialogFragment");
            } else {
                binding.estado.clearFocus();
                viewModel.loadUFS();
            }
        });

        binding.cidade.setOnClickListener(v -> {
                // A city needs a selected UF. While Util.ehVazio reports none, the tap only clears
                // focus.
                if(!Util.ehVazio(viewModel.getUfSelecionada())) {
                    if(viewModel.getOpcoesCidade().length > 0) {
                        OptionSelectorBottomSheetDialogFragment fragment = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesCidade());
                        fragment.setCancelable(true);
                        fragment.show(getChildFragmentManager(), "OptionSelectorBottomSheetDialogFragment");
                    } else {
                        binding.cidade.clearFocus();
                        // Cities are loaded for the selected UF; as with states, the sheet is not
                        // opened automatically afterwards.
                        viewModel.loadCidades(viewModel.getUfSelecionada());
                    }
                } else {
                    binding.cidade.clearFocus();
                }
        });

        // Initial city enablement follows whether a UF is already selected, for example when the
        // view is recreated with existing data.
        binding.cidade.setEnabled(!Util.ehVazio(viewModel.getUfSelecionada()));
    }

    @Override
    public void onItemSelected(OptionSelectorItem item, int position) {
        // The UF is stored before loadCidades is called, which reads it back. The city is reset to
        // null because it belonged to the previous state.
        item.setSelected(true);
        if(item instanceof EstadoOptionSelectorItem) {
            viewModel.setUfSelecionada(item.getOptionTitle());
            viewModel.loadCidades(viewModel.getUfSelecionada());
            viewModel.getEndereco().setEstado(item.getOptionTitle());
            viewModel.getEndereco().setCidade(null);
        } else if(item instanceof CidadeOptionSelectorItem) {
            viewModel.getEndereco().setCidade(item.getOptionTitle());
            // Both the city name and the id from the city JSON are stored.
            viewModel.getEndereco().setCidadeId(((CidadeOptionSelectorItem)item).getCidadeJson().getId());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Runs when a sheet closes. City enablement is recomputed because a state may just have
        // been chosen, and both fields lose focus.
        binding.estado.clearFocus();
        binding.cidade.clearFocus();
        binding.cidade.setEnabled(!Util.ehVazio(viewModel.getUfSelecionada()));
    }


    private void showProgressDialog(boolean show) {
        // With no dialog created in onCreate, show and dismiss requests do nothing.
        if(pd != null) {
            if(show) {
                pd.show();
            } else {
                pd.dismiss();
            }
        }
    }
}
