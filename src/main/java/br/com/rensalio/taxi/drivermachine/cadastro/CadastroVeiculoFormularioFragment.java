/*
 * Vehicle form on the CadastroVeiculoViewModel that the activity shares. Typed fields reach the
 * view model through the binding; the colour, plate UF, plate city and own-vehicle fields take no
 * typing and open a pick list on click. Every pick comes back through onItemSelected, which writes
 * the matching CadastroVeiculoFields values by item class. The city list needs a UF first, and
 * choosing a UF clears the city. The colour list is an AlertDialog whose closing clears the focus
 * of the picked fields.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.CorSelectorItemRecyclerViewAdapter;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroVeiculoFormularioBinding;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.AfirmacaoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.CidadeOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.CorOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.EstadoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.util.EnderecoUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoFields;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;
import br.com.rensalio.taxi.drivermachine.widget.OptionSelectorBottomSheetDialogFragment;

/**
 * Vehicle form. Typed fields are bound to the activity's CadastroVeiculoViewModel; colour, plate
 * UF and city and "own vehicle" are picked from lists.
 */
public class CadastroVeiculoFormularioFragment extends Fragment implements OptionSelectorItem.OnItemClickListener, DialogInterface.OnDismissListener {

    /**
     * Scoped to the activity, so it is the same instance CadastroEtapaVeiculoActivity fills and
     * saves from.
     */
    private CadastroVeiculoViewModel viewModel;
    private FragmentCadastroVeiculoFormularioBinding binding;
    /**
     * Kept so that picking a colour can close its dialog.
     */
    private AlertDialog dialogCor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_veiculo_formulario, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(CadastroVeiculoViewModel.class);
        // With a lifecycle owner the layout follows later changes of the view model's LiveData.
        binding.setLifecycleOwner(this);
        binding.setModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Picked fields take no typing; a click opens their list.
        for (EditText campo : new EditText[]{binding.cor, binding.estadoEmplacamento, binding.cidadeEmplacamento, binding.veiculoProprio}) {
            // A null input type and no key listener keep the keyboard away, so these values change
            // only through onItemSelected.
            campo.setInputType(InputType.TYPE_NULL);
            campo.setKeyListener(null);
        }

        binding.cor.setOnClickListener(v -> escolherCor());
        binding.veiculoProprio.setOnClickListener(v -> mostrarOpcoes(viewModel.getOpcoesAfirmacao()));
        binding.estadoEmplacamento.setOnClickListener(v -> {
            // With no UFs loaded yet, a tap starts loading them; the next tap shows them.
            if (viewModel.getOpcoesUF().length > 0)
                mostrarOpcoes(viewModel.getOpcoesUF());
            else
                EnderecoUtil.setListaUFs(requireContext(), false, null);
        });
        // With no UF chosen, a tap does nothing.
        binding.cidadeEmplacamento.setOnClickListener(v -> {
            String uf = viewModel.getDadosVeiculo().getUfEmplacamento();
            if (Util.ehVazio(uf))
                return;
            // The cities of the UF are fetched once; when already in memory they show at once.
            if (EnderecoUtil.setCidadesFromUF(requireContext(), uf, (msgErro, resposta) -> mostrarOpcoes(viewModel.getOpcoesCidade(uf))) == null)
                mostrarOpcoes(viewModel.getOpcoesCidade(uf));
        });
    }

    private void mostrarOpcoes(OptionSelectorItem[] opcoes) {
        // Nothing is shown once the fragment is detached, which can happen before the city
        // callback arrives, or when the list is empty.
        if (!isAdded() || opcoes.length == 0)
            return;
        OptionSelectorBottomSheetDialogFragment fragment = OptionSelectorBottomSheetDialogFragment.newInstance(opcoes);
        fragment.setCancelable(true);
        fragment.show(getChildFragmentManager(), "OptionSelectorBottomSheetDialogFragment");
    }

    private void escolherCor() {
        // The colour list is a RecyclerView built in code and shown as the dialog's view, with
        // this fragment as its item listener.
        RecyclerView lista = new RecyclerView(requireContext());
        lista.setLayoutManager(new LinearLayoutManager(requireContext()));
        lista.setAdapter(new CorSelectorItemRecyclerViewAdapter(viewModel.getOpcoesCor(), this));
        dialogCor = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.escolha_cor)
                .setView(lista)
                .setOnDismissListener(this)
                .show();
    }

    @Override
    public void onItemSelected(OptionSelectorItem item, int position) {
        // The item is marked selected before the form values change.
        item.setSelected(true);
        CadastroVeiculoFields dados = viewModel.getDadosVeiculo();
        if (item instanceof CorOptionSelectorItem) {
            // Name and hexadecimal are set together; closing the dialog then calls onDismiss.
            dados.setCorWithHexadecimal(item.getOptionTitle(), ((CorOptionSelectorItem) item).getHexadecimal());
            dialogCor.dismiss();
        } else if (item instanceof AfirmacaoOptionSelectorItem) {
            // Converting the yes/no answer takes a context.
            dados.setVeiculoProprioEnum(requireContext(), ((AfirmacaoOptionSelectorItem) item).getAfirmacao());
        } else if (item instanceof EstadoOptionSelectorItem) {
            // A new UF clears the city, which belonged to the previous one.
            dados.setUfEmplacamento(item.getOptionTitle());
            dados.setCidadeEmplacamentoId(null);
            dados.setCidadeEmplacamento(null);
        } else if (item instanceof CidadeOptionSelectorItem) {
            // Both id and name are kept: the id is saved, the name is shown.
            dados.setCidadeEmplacamentoId(((CidadeOptionSelectorItem) item).getCidadeJson().getId());
            dados.setCidadeEmplacamento(item.getOptionTitle());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Only the colour dialog registers this listener; all four picked fields lose focus when
        // it closes.
        binding.cor.clearFocus();
        binding.estadoEmplacamento.clearFocus();
        binding.cidadeEmplacamento.clearFocus();
        binding.veiculoProprio.clearFocus();
    }
}
