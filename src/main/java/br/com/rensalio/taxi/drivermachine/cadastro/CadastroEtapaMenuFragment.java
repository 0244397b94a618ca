/*
 * Renders one clickable row per registration step in the confirmation menu and rebuilds the list
 * on every onResume, so the pending marks reflect changes made in other steps. The host activity
 * or parent fragment must implement CadastroEtapaMenuInterface, which supplies the incomplete
 * steps and receives the chosen step. The documents row is left out when the selected category has
 * no documents, and the bank row is left out when it is disabled. While an existing registration
 * is being changed, the vehicle row can appear dimmed and without a click action.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroEtapaMenuBinding;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.List;

public class CadastroEtapaMenuFragment extends Fragment {
    private CadastroEtapaMenuInterface mListener;
    private FragmentCadastroEtapaMenuBinding binding;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_etapa_menu, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context is checked before the parent fragment. If neither implements the interface,
        // attaching fails with a RuntimeException.
        if (context instanceof CadastroEtapaMenuInterface) {
            mListener = (CadastroEtapaMenuInterface) context;

        } else if (getParentFragment() instanceof CadastroEtapaMenuInterface) {
            mListener = (CadastroEtapaMenuInterface) getParentFragment();

        } else {
            throw new RuntimeException(context.toString() + " must implement CadastroEtapaMenuListener");
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void onResume() {
        super.onResume();

        preencherItemList();
    }

    private void preencherItemList() {
        // Old rows are cleared first so that repeated onResume calls do not duplicate the list.
        binding.layItemList.removeAllViews();

        CadastroEtapaEnum[] etapas = CadastroEtapaEnum.getEtapasRegistro();
        View layout;
        Context context = getContext();
        // If the fragment has no context, the list stays empty.
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            List<CadastroEtapaEnum> etapasIncompletas = mListener.getEtapasIncompletas();
            ObterDadosCadastroObj.ObterDadosCadastroJson obterDadosCadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(context);

            for (int i = 0; i < etapas.length; i++) {
                // Steps are matched by ordem. The documents step is skipped when the selected
                // category has no documents, and the bank step is skipped when
                // isExibirDadosBancarios is false.
                if (!(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS.getOrdem() == etapas[i].getOrdem() && !obterDadosCadastroJson.existemDocumentosParaCategoriaSelecionada(getContext())) &&
                        !(CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS.getOrdem() == etapas[i].getOrdem() && !obterDadosCadastroJson.isExibirDadosBancarios())) {
                    layout = inflater.inflate(R.layout.cadastro_etapa_row, null);
                    TextView txtTitulo = (TextView) layout.findViewById(R.id.txtItemTitulo);
                    TextView txtDescricao = (TextView) layout.findViewById(R.id.txtItemDescricao);
                    txtTitulo.setText(etapas[i].getTitulo(getContext()));
                    ((TextView) layout.findViewById(R.id.txtItemNumero)).setText(String.format("%d", etapas[i].getNumeroEtapa(context)));

                    binding.layItemList.addView(layout);

                    ImageView imgCheckedEtapa = (ImageView) layout.findViewById(R.id.imgCheckedEtapa);
                    boolean etapaPendente = etapasIncompletas.contains(etapas[i]);
                    String descricaoError = etapas[i].getDescricaoError(getContext());

                    Boolean permite_alterar_cadastro_pelo_app = ConfiguracaoTaxistaSetupObj.carregar(context).isPermite_alterar_cadastro_pelo_app();
                    //O cadastro de dados bancários sempre estará disponível
                    boolean permite_editar_cadastro = (permite_alterar_cadastro_pelo_app != null ? permite_alterar_cadastro_pelo_app : true) || etapas[i].equals(CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS);

                    txtDescricao.setText(descricaoError);
                    // The error text shows only for a pending, editable step with a non-empty
                    // description. The pending icon needs only pending and editable. For example,
                    // a pending step without description text shows the icon but no text.
                    txtDescricao.setVisibility(etapaPendente && !Util.ehVazio(descricaoError) && permite_editar_cadastro ? View.VISIBLE : View.GONE);
                    imgCheckedEtapa.setVisibility(etapaPendente && permite_editar_cadastro ? View.VISIBLE : View.GONE);


                    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(context);
                    // The step is matched by enum name. With veiculo_tipo_id 4 during an
                    // alteration, that row is set to half opacity and gets no click listener.
                    if (cadTaxiObj.isAlterandoCadastro() && cadTaxiObj.getVeiculo_tipo_id() == 4 && etapas[i].name().equals("ETAPA_VEICULO")){
                        layout.findViewById(R.id.clCadastroEtapa).setAlpha(0.5f);
                    } else {
                        // A copy of i is needed because the lambda can only capture an effectively
                        // final variable.
                        int finalI = i;
                        layout.setOnClickListener(v -> mListener.onEtapaSelecionada(etapas[finalI]));
                    }
                }
            }
        }
    }

    /**
     * Contract the host must fulfil: it supplies the steps to mark as pending and handles a tapped
     * row.
     */
    public interface CadastroEtapaMenuInterface {
        List<CadastroEtapaEnum> getEtapasIncompletas();

        void onEtapaSelecionada(CadastroEtapaEnum etapaSelecionada);

    }
}
