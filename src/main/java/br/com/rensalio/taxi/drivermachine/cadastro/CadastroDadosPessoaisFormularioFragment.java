/*
 * Shows the personal-data form of the registration flow, bound to a CadastroDadosPessoaisViewModel
 * obtained at activity scope so the entered data outlives this fragment's view. The birth date and
 * gender fields cannot be typed into. Gender is picked from a bottom sheet listing the view
 * model's options, whose selection flags are first synced to the stored value. Five password-rule
 * LiveData values each switch a status view between a success icon and a plain circle. Through its
 * listener interfaces, the fragment writes the chosen gender back to the view model and forgets
 * the sheet on dismissal so it can be opened again.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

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
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroDadosPessoaisFormularioBinding;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.SexoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;
import br.com.rensalio.taxi.drivermachine.widget.OptionSelectorBottomSheetDialogFragment;

public class CadastroDadosPessoaisFormularioFragment extends Fragment implements OptionSelectorItem.OnItemClickListener, DialogInterface.OnDismissListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private CadastroDadosPessoaisViewModel viewModel;
    private FragmentCadastroDadosPessoaisFormularioBinding binding;

    /**
     * Non-null while a gender sheet is open; it blocks a second sheet on repeated taps and is
     * cleared in onDismiss.
     */
    private OptionSelectorBottomSheetDialogFragment dialogFragmentGenero;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_dados_pessoais_formulario, container, false);
        // Scoped to the activity, so every fragment using the same provider and class shares this
        // view model and its data.
        viewModel = new ViewModelProvider(requireActivity()).get(CadastroDadosPessoaisViewModel.class);

        binding.setModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TYPE_NULL together with a null key listener keeps the keyboard away and prevents typing
        // into the field.
        binding.dataNascimento.setInputType(InputType.TYPE_NULL);
        binding.dataNascimento.setKeyListener(null);

        binding.genero.setInputType(InputType.TYPE_NULL);
        binding.genero.setKeyListener(null);

        // Marks only the option whose sexo equals the stored gender as selected and all others as
        // unselected. If no gender is stored yet, typically none will match.
        for(SexoOptionSelectorItem sexo : viewModel.getOpcoesGenero()) {
            sexo.setSelected(viewModel.getDadosPessoais().getGeneroEnum() == sexo.getSexo());
        }

        binding.genero.setOnClickListener(v -> {
            // Opens a sheet only when none is tracked; until onDismiss clears the reference,
            // further taps do nothing.
            if(dialogFragmentGenero == null) {
                dialogFragmentGenero = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesGenero());
                dialogFragmentGenero.show(getChildFragmentManager(), "OptionSelectorBottomSheetDialogFragment");
            }
        });

        View viewStatusTamanhoMinimo = view.findViewById(R.id.viewStatusTamanhoMinimo);
        // Observers use the view lifecycle owner so they stop when the view is destroyed and are
        // added again on recreation. This observer and the four after it apply the same
        // true-to-success, false-to-circle mapping as the requisitoValido binding adapter.
        viewModel.getDadosPessoais().isSenhaTamanhoMinimoValid().observe(getViewLifecycleOwner(), valid -> {
            if(valid) {
                viewStatusTamanhoMinimo.setBackgroundResource(R.drawable.ic_success_alert);
            } else {
                viewStatusTamanhoMinimo.setBackgroundResource(R.drawable.ic_circle);
            }
        });

        View viewStatusNumero = view.findViewById(R.id.viewStatusNumero);
        viewModel.getDadosPessoais().isSenhaMinimoNumeroValid().observe(getViewLifecycleOwner(), valid -> {
            if(valid) {
                viewStatusNumero.setBackgroundResource(R.drawable.ic_success_alert);
            } else {
                viewStatusNumero.setBackgroundResource(R.drawable.ic_circle);
            }
        });

        View viewStatusMaiusculo = view.findViewById(R.id.viewStatusMaiusculo);
        viewModel.getDadosPessoais().isSenhaCaractereMaiusculoValid().observe(getViewLifecycleOwner(), valid -> {
            if(valid) {
                viewStatusMaiusculo.setBackgroundResource(R.drawable.ic_success_alert);
            } else {
                viewStatusMaiusculo.setBackgroundResource(R.drawable.ic_circle);
            }
        });

        View viewStatusMinusculo = view.findViewById(R.id.viewStatusMinusculo);
        viewModel.getDadosPessoais().isSenhaCaractereMinusculoValid().observe(getViewLifecycleOwner(), valid -> {
            if(valid) {
                viewStatusMinusculo.setBackgroundResource(R.drawable.ic_success_alert);
            } else {
                viewStatusMinusculo.setBackgroundResource(R.drawable.ic_circle);
            }
        });

        View viewStatusEspecial = view.findViewById(R.id.viewStatusEspecial);
        viewModel.getDadosPessoais().isSenhaCaractereEspecialValid().observe(getViewLifecycleOwner(), valid -> {
            if(valid) {
                viewStatusEspecial.setBackgroundResource(R.drawable.ic_success_alert);
            } else {
                viewStatusEspecial.setBackgroundResource(R.drawable.ic_circle);
            }
        });
    }

    @Override
    public void onItemSelected(OptionSelectorItem item, int position) {
        item.setSelected(true);
        if(item instanceof SexoOptionSelectorItem) {
            viewModel.getDadosPessoais().setGeneroEnum(getContext(), ((SexoOptionSelectorItem)item).getSexo());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Dropping the reference lets the next tap create a fresh sheet. Clearing focus leaves the
        // non-editable field unfocused.
        dialogFragmentGenero = null;
        binding.genero.clearFocus();
    }
}
