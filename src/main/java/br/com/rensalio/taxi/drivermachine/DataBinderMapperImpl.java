/*
 * Turns a layout resource id into its binding object: a switch picks the binding class for each of
 * the seven data-binding layouts. Before construction, checkTag confirms that the root view's tag
 * names that same layout. Any other id falls through to null, so only these layouts get a binding
 * here.
 */
package br.com.rensalio.taxi.drivermachine;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroDadosBancariosFormularioBindingImpl;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroDadosPessoaisFormularioBindingImpl;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroEnderecoFormularioBindingImpl;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroEtapaMenuBindingImpl;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroFotoCapturaBindingImpl;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroVeiculoFormularioBindingImpl;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentOptionSelectorWithSearchingBindingImpl;

/**
 * Builds the binding of each data-binding layout of the app from its inflated root, which must
 * carry the tag "layout/<layout name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case passes checkTag the layout's own name. The view reaching the binding
        // constructor is therefore always tagged for that layout.
        switch (layoutId) {
            case R.layout.fragment_cadastro_dados_bancarios_formulario:
                // Here the root must be tagged
                // "layout/fragment_cadastro_dados_bancarios_formulario_0", otherwise checkTag
                // throws before any binding is built.
                return new FragmentCadastroDadosBancariosFormularioBindingImpl(component, checkTag(view, "fragment_cadastro_dados_bancarios_formulario"));
            case R.layout.fragment_cadastro_dados_pessoais_formulario:
                return new FragmentCadastroDadosPessoaisFormularioBindingImpl(component, checkTag(view, "fragment_cadastro_dados_pessoais_formulario"));
            case R.layout.fragment_cadastro_endereco_formulario:
                return new FragmentCadastroEnderecoFormularioBindingImpl(component, checkTag(view, "fragment_cadastro_endereco_formulario"));
            case R.layout.fragment_cadastro_etapa_menu:
                return new FragmentCadastroEtapaMenuBindingImpl(component, checkTag(view, "fragment_cadastro_etapa_menu"));
            case R.layout.fragment_cadastro_foto_captura:
                return new FragmentCadastroFotoCapturaBindingImpl(component, checkTag(view, "fragment_cadastro_foto_captura"));
            case R.layout.fragment_cadastro_veiculo_formulario:
                return new FragmentCadastroVeiculoFormularioBindingImpl(component, checkTag(view, "fragment_cadastro_veiculo_formulario"));
            case R.layout.fragment_option_selector_with_searching:
                return new FragmentOptionSelectorWithSearchingBindingImpl(component, checkTag(view, "fragment_option_selector_with_searching"));
            default:
                // Not a data-binding layout.
                return null;
        }
    }

    /**
     * Validates the tag and returns the same view unchanged, so it can be used inline as a
     * constructor argument. A missing tag throws RuntimeException; a wrong tag throws
     * IllegalArgumentException naming the layout and the tag received.
     */
    private static View checkTag(View view, String layoutName) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The expected string's equals is called, so a tag that is not a String never matches and
        // is rejected. For layoutName "fragment_cadastro_etapa_menu", the only accepted tag is
        // "layout/fragment_cadastro_etapa_menu_0".
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
        return view;
    }
}
