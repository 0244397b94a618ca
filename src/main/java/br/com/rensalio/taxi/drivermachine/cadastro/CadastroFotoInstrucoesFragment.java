/*
 * Shows a description text and a list of instruction rows, each with a title, a description and an
 * icon, built from resource ids passed through the fragment arguments. newInstance stores the
 * values in a Bundle, onCreate reads them back, and onCreateView fills the list once the layout is
 * inflated.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import br.com.rensalio.taxi.drivermachine.R;

import java.io.Serializable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CadastroFotoInstrucoesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CadastroFotoInstrucoesFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_DESCRICAO = "descricao";
    /**
     * The instruction array goes into the Bundle as a Serializable, which works because
     * CadastroFotoInstrucao implements Serializable.
     */
    private static final String ARG_LISTA_INSTRUCOES = "lista_instrucoes";

    private LinearLayout layListaInstrucoes;
    private CadastroFotoInstrucao[] listaInstrucoes;
    /**
     * String resource id for the description; 0, which getInt returns when the key is absent,
     * hides the text view.
     */
    private int descricaoResource;

    public CadastroFotoInstrucoesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param descricaoResource Id do resource de texto para a descrição exibida.
     * @param listaInstrucoes Lista de ícone e mensagens das instruções.
     * @return A new instance of fragment CadastroFotoInstrucoesFragment.
     */
    public static CadastroFotoInstrucoesFragment newInstance(int descricaoResource, CadastroFotoInstrucao[] listaInstrucoes) {
        CadastroFotoInstrucoesFragment fragment = new CadastroFotoInstrucoesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DESCRICAO, descricaoResource);
        args.putSerializable(ARG_LISTA_INSTRUCOES, listaInstrucoes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getSerializable returns Object, so the array is cast back to CadastroFotoInstrucao[]
            // for iteration.
            this.listaInstrucoes = (CadastroFotoInstrucao[])getArguments().getSerializable(ARG_LISTA_INSTRUCOES);
            this.descricaoResource = getArguments().getInt(ARG_DESCRICAO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cadastro_foto_instrucoes, container, false);

        layListaInstrucoes = view.findViewById(R.id.layListaInstrucoes);

        TextView titulo = view.findViewById(R.id.txtDescricao);

        // Valid resource ids are positive, so zero or a negative value is taken to mean there is
        // no description, and the view is removed from the layout with GONE.
        if(descricaoResource > 0) {
            titulo.setText(descricaoResource);
        } else {
            titulo.setVisibility(View.GONE);
        }

        // UTILS
        preencherItemList();

        return view;
    }

    private void preencherItemList() {
        // The container is cleared first so that recreating the view does not add a second copy of
        // each row.
        layListaInstrucoes.removeAllViews();

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // A null array leaves the list empty; otherwise one row is inflated and appended for each
        // item, in array order.
        if(listaInstrucoes != null) {
            for (CadastroFotoInstrucao item : listaInstrucoes) {
                View optionView = mInflater.inflate(R.layout.cadastro_foto_instrucao_row,
                        null);

                TextView txtDescricao = optionView.findViewById(R.id.txtItemDescricao);
                TextView txtTitulo = optionView.findViewById(R.id.txtItemTitulo);
                ImageView imagem = optionView.findViewById(R.id.imgItem);

                // The getters return resource ids, so setText and getDrawable resolve them against
                // the current context's resources.
                txtDescricao.setText(item.getDescription());
                txtTitulo.setText(item.getTitle());
                imagem.setImageDrawable(AppCompatResources.getDrawable(getContext(), item.getIcon_resource()));

                layListaInstrucoes.addView(optionView);
            }
        }
    }

    /**
     * Holds only three resource ids, so it serializes as three ints and resolves to text and icons
     * wherever it is displayed.
     */
    public static class CadastroFotoInstrucao implements Serializable {
        // título, descrição, resource para ícone
        private int title_resource;
        private int description_resource;
        private int icon_resource;

        public CadastroFotoInstrucao (int titleResource, int descriptionResource, int iconResource) {
            this.title_resource = titleResource;
            this.description_resource = descriptionResource;
            this.icon_resource = iconResource;
        }

        public int getTitle() {
            return title_resource;
        }

        public int getDescription() {
            return description_resource;
        }

        public int getIcon_resource() {
            return icon_resource;
        }
    }
}
