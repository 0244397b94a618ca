/*
 * Opens the personal-data registration activity under Robolectric, binds the layout of its first
 * fragment and takes the fields object from the activity-scoped view model. It then types a CPF
 * and moves focus away, checking the masked value in the fields object and the error shown on the
 * layout. The first assertion only holds if the fragment writes into the same view-model instance
 * the test reads.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroDadosPessoaisFormularioBinding;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisFields;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal-data step's data-binding form: typed text reaches the fields, errors reach the layout. */
@RunWith(RobolectricTestRunner.class)
public class FormularioDadosPessoaisTest {

    @Test
    public void cpfDigitadoVaiParaOsCamposEErroApareceNoCampo() {
        CadastroEtapaDadosPessoaisActivity tela = Robolectric.buildActivity(CadastroEtapaDadosPessoaisActivity.class).setup().get();
        // Idling the main looper runs the pending fragment transactions, so getFragments() has an
        // entry at index 0 on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment formulario = tela.getSupportFragmentManager().getFragments().get(0);
        FragmentCadastroDadosPessoaisFormularioBinding binding = DataBindingUtil.bind(formulario.getView());
        // ViewModelProvider keyed on the activity returns the activity-scoped instance rather than
        // a new one, so these are the fields the form's binding writes into.
        CadastroDadosPessoaisFields campos = new ViewModelProvider(tela).get(CadastroDadosPessoaisViewModel.class).getDadosPessoais();

        // Typed digits get the CPF mask and land in the fields object; leaving the field marks it.
        binding.cpf.requestFocus();
        binding.cpf.setText("11111111111");
        binding.email.requestFocus();
        // Runs the queued text and focus-change callbacks before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        // The eleven typed digits are stored with the mask's dots and dash, grouped 3, 3, 3 and 2.
        assertEquals("111.111.111-11", campos.getCpf());
        assertEquals("CPF inválido", binding.txtFieldCPF.getError().toString());
    }
}
