/*
 * Drives the driver sign-up screens under Robolectric against the local dispatch server that
 * ServidorDespacho starts, and checks both what each screen accepts and what reaches the server.
 * Setup wipes any registration CadTaxiObj still holds and blocks until the driver configuration
 * has downloaded, so every test starts from an empty form with that configuration in place.
 * Screens are reached with Telas.seguirAte and asynchronous results are awaited with
 * Telas.esperar. The private helpers fill forms through each fragment's data binding or view
 * model, then flush the main looper so validation has run before the continue button is inspected.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.Telas;
import br.com.rensalio.taxi.drivermachine.TermosDeUsoActivity;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroDadosBancariosFormularioBinding;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroDadosPessoaisFormularioBinding;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroEnderecoFormularioBinding;
import br.com.rensalio.taxi.drivermachine.databinding.FragmentCadastroVeiculoFormularioBinding;
import br.com.rensalio.taxi.drivermachine.obj.GCM.FotosPendentesCadastroService;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.SexoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj.ObterDadosCadastroJson;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;
import br.com.rensalio.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.taxista.PreferenciasCorridaActivity;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisFields;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * Main-looper work the screens post is run here by idle(), which each form helper calls before it
 * returns.
 */
@RunWith(RobolectricTestRunner.class)
public class CadastroBaseActivityTest {

    /**
     * Context for every stored object this class loads and for the permission and service shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in each setup; tests read from it the requests it received (ultimoPedido, pedidos)
     * and the driver records it keeps (taxista).
     */
    private ServidorDespacho servidor;

    @Before
    public void iniciar() {
        // Started first because the configuration download below goes to it.
        servidor = ServidorDespacho.iniciar();
        // The registration kept in memory by an earlier test (as after a finished one).
        CadTaxiObj.carregar(app).apagar(app, true);
        // The configuration the splash downloads (terms switched on, plate masks).
        boolean[] configurado = {false};
        // The callback only flips the one-element array, a holder a lambda may write to; its error
        // argument is ignored, so setup requires only that the download ends, not that it
        // succeeds.
        ConfiguracaoTaxistaUtil.forceUpdate(app, false, (erro, resposta) -> configurado[0] = true);
        // Fails setup if the callback has not run within 10 s, before any screen opens.
        assertTrue(Telas.esperar(() -> configurado[0], 10000));
    }

    /**
     * Runs the whole sign-up in screen order, reaching each step through seguirAte with a 15 s
     * limit, then checks the records the server built and signs in with the new account's e-mail
     * and password.
     */
    @Test
    public void cadastroDoLoginAteOAgradecimentoEDepoisOLogin() {
        // Both location permissions are granted to the application before any screen starts, so
        // every permission check the flow makes finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The photo service the registration starts and binds to (Robolectric runs no service by itself).
        FotosPendentesCadastroService fotos = Robolectric.buildService(FotosPendentesCadastroService.class).create().get();
        // Registered before the flow starts, so a bindService to that component gets the binder of
        // the service built above and its work runs in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FotosPendentesCadastroService.class), fotos.onBind(null));

        // setup() takes the login screen through create, start and resume, so its buttons accept
        // clicks.
        LoginTaxistaActivity login = Robolectric.buildActivity(LoginTaxistaActivity.class).setup().get();
        login.findViewById(R.id.btnCadastrar).performClick();
        TermosDeUsoActivity termos = Telas.seguirAte(TermosDeUsoActivity.class, 15000);
        termos.checkBoxTermos.setChecked(true);
        termos.checkBoxCompartilhamento.setChecked(true);
        termos.btnAceitar.performClick();

        CadastroEtapaDadosPessoaisActivity pessoais = Telas.seguirAte(CadastroEtapaDadosPessoaisActivity.class, 15000);
        // Returns the binding so the optional referral code can be typed after the required
        // fields.
        FragmentCadastroDadosPessoaisFormularioBinding dados = preencherDadosPessoais(pessoais, "111.444.777-35", "Senha@123");
        dados.codigoIndicacao.setText("JOAO01");
        // Awaited rather than asserted, since enabling the button may depend on work still
        // pending.
        assertTrue(Telas.esperar(() -> botao(pessoais).isEnabled(), 10000));
        continuar(pessoais);

        CadastroEtapaFotoRostoActivity rosto = Telas.seguirAte(CadastroEtapaFotoRostoActivity.class, 15000);
        // The server received the CPF as typed, dots and dash included.
        assertEquals("111.444.777-35", servidor.ultimoPedido("taxista/validarDadosCadastro").param("cpf"));
        tirarFoto(rosto);

        CadastroEtapaEnderecoActivity endereco = Telas.seguirAte(CadastroEtapaEnderecoActivity.class, 15000);
        FragmentCadastroEnderecoFormularioBinding end = binding(endereco);
        CadastroEnderecoViewModel enderecoVm = new ViewModelProvider(endereco).get(CadastroEnderecoViewModel.class);
        // The states the splash loads; then the postcode fills street, district, state and city.
        enderecoVm.loadUFS();
        assertTrue(Telas.esperar(() -> enderecoVm.getOpcoesUF().length > 0, 10000));
        end.cep.setText("01310100");
        end.numero.setText("1500");
        // One wait covers both the city id from the postcode lookup and the enabled button, since
        // both arrive asynchronously; street and district are checked only after it.
        assertTrue(Telas.esperar(() -> "3550308".equals(enderecoVm.getEndereco().getCidadeId()) && botao(endereco).isEnabled(), 15000));
        assertEquals("Avenida Paulista", end.endereco.getText().toString());
        assertEquals("Bela Vista", end.bairro.getText().toString());
        continuar(endereco);

        // The bank step: the holder is the driver's name already; the account is typed.
        CadastroEtapaDadosBancariosActivity banco = Telas.seguirAte(CadastroEtapaDadosBancariosActivity.class, 15000);
        FragmentCadastroDadosBancariosFormularioBinding bancarios = binding(banco);
        // The holder field is already filled with the name typed in the personal step; nothing is
        // typed here.
        assertEquals("Ana Lima", bancarios.nomeCompleto.getText().toString());
        bancarios.numeroBanco.setText("341");
        bancarios.numeroAgencia.setText("0457");
        bancarios.numeroConta.setText("12345");
        bancarios.dvConta.setText("6");
        // Income is typed with a comma as the decimal separator.
        bancarios.rendaMensal.setText("3500,00");
        bancarios.ocupacaoProfissional.setText("Motorista");
        // Only local validation is involved, so one looper flush is enough before the button
        // check.
        idle();
        assertTrue(botao(banco).isEnabled());
        continuar(banco);

        CadastroEtapaVeiculoActivity veiculo = Telas.seguirAte(CadastroEtapaVeiculoActivity.class, 15000);
        // Typed in lower case; the field shows it upper-cased.
        FragmentCadastroVeiculoFormularioBinding carro = formularioVeiculo(veiculo, "abc1d23");
        assertEquals("ABC1D23", carro.placa.getText().toString());
        continuar(veiculo);

        CadastroEtapaFotoDocumentosActivity documentos = Telas.seguirAte(CadastroEtapaFotoDocumentosActivity.class, 15000);
        tirarFoto(documentos);

        CadastroEtapaMenuActivity menu = Telas.seguirAte(CadastroEtapaMenuActivity.class, 15000);
        // No incomplete step is left, so the menu's main button carries the finish label.
        assertTrue(CadastroEtapaEnum.getEtapasIncompletas(menu, menu.getObterDadosCadastroJson()).isEmpty());
        assertEquals(menu.getString(R.string.finalizarCadastro), botao(menu).getText().toString());
        continuar(menu);

        // The driver is created, then the photo service sends the queued face and CNH photos and
        // deletes the registration kept on the device.
        assertTrue(Telas.esperar(() -> servidor.pedidos("taxista/salvarFoto").size() == 2, 10000));
        // A null name in a freshly loaded CadTaxiObj shows the device copy of the registration was
        // erased.
        assertTrue(Telas.esperar(() -> CadTaxiObj.carregar(app).getNomeCompleto() == null, 10000));
        CadastroEtapaAgradecimentoActivity agradecimento = Telas.seguirAte(CadastroEtapaAgradecimentoActivity.class, 15000);
        assertNotNull(agradecimento);
        // The new driver is stored on the server under id 103.
        JsonObject cadastro = servidor.taxista("103").getAsJsonObject("cadastro");
        assertEquals("Ana Lima", cadastro.get("nome").getAsString());
        assertEquals("ABC1D23", cadastro.get("placa").getAsString());
        assertEquals("São Paulo", cadastro.get("nome_cidade").getAsString());
        assertEquals("http://localhost:18089/fotos/103/ROSTO.jpg", cadastro.getAsJsonObject("foto_rosto").get("url").getAsString());
        assertTrue(cadastro.getAsJsonObject("documentos").has("CNH"));
        JsonObject contaBancaria = cadastro.getAsJsonObject("dados_bancarios");
        // Joining the four bank fields lets one assertion check them all in typed order: bank,
        // agency, account, check digit.
        assertEquals("341 0457 12345-6", contaBancaria.get("numeroBanco").getAsString() + " " + contaBancaria.get("numeroAgencia").getAsString()
                + " " + contaBancaria.get("numeroConta").getAsString() + "-" + contaBancaria.get("dvConta").getAsString());
        assertEquals("3", servidor.ultimoPedido("taxista/cadastrar").param("termos_uso_id"));

        // Closing the thank-you screen leads back to login, where the stored registration is still
        // empty.
        agradecimento.findViewById(R.id.btnFechar).performClick();
        LoginTaxistaActivity novoLogin = Telas.seguirAte(LoginTaxistaActivity.class, 15000);
        assertNull(CadTaxiObj.carregar(app).getNomeCompleto());
        ((EditText) novoLogin.findViewById(R.id.edtLogin)).setText("ana@taxi.local");
        ((EditText) novoLogin.findViewById(R.id.edtSenha)).setText("Senha@123");
        novoLogin.findViewById(R.id.btnEntrar).performClick();

        // The new account logs in and is asked its ride preferences, as a first login is.
        assertNotNull(Telas.seguirAte(PreferenciasCorridaActivity.class, 15000));
    }

    /**
     * Opens the address step directly, with no login or earlier steps, and checks the lookup for
     * an incomplete and for an unknown postcode.
     */
    @Test
    public void cepQueOServicoNaoTemDeixaOEnderecoParaDigitar() {
        CadastroEtapaEnderecoActivity endereco = Robolectric.buildActivity(CadastroEtapaEnderecoActivity.class).setup().get();
        FragmentCadastroEnderecoFormularioBinding end = binding(endereco);
        // An incomplete postcode is not looked up.
        end.cep.setText("0131010");
        // esperar returns false when its condition never held in time, so 1 s with no request for
        // seven digits shows no lookup was made.
        assertFalse(Telas.esperar(() -> servidor.ultimoPedido("viacep/ws/0131010/json") != null, 1000));
        end.cep.setText("99999-999");
        // The request path holds only the eight digits, so the dash typed in the field is removed
        // before the lookup.
        assertTrue(Telas.esperar(() -> servidor.ultimoPedido("viacep/ws/99999999/json") != null, 15000));
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().isEmpty(), 2000));
        assertEquals("", end.endereco.getText().toString());
        end.endereco.setText("Rua Nova");
        idle();
        // After a flush, text typed into the street field reaches the view model's address.
        assertEquals("Rua Nova", new ViewModelProvider(endereco).get(CadastroEnderecoViewModel.class).getEndereco().getEndereco());
    }

    /**
     * Checks that invalid personal and vehicle data keep each step's button disabled, and that a
     * CPF the server refuses keeps the user on the personal step.
     */
    @Test
    public void etapasRecusamDadosErrados() {
        CadastroBaseActivity.abrirTelaDeCadastro(Robolectric.buildActivity(LoginTaxistaActivity.class).setup().get());
        CadastroEtapaDadosPessoaisActivity pessoais = Telas.seguirAte(CadastroEtapaDadosPessoaisActivity.class, 15000);

        // A wrong or short CPF, a wrong e-mail or phone, and mismatched passwords keep the step closed.
        FragmentCadastroDadosPessoaisFormularioBinding dados = preencherDadosPessoais(pessoais, "111.444.777-00", "Senha@123");
        assertFalse(botao(pessoais).isEnabled());
        // This is the value the loop below restores after each wrong CPF, so the form must accept
        // it.
        dados.cpf.setText("52998224725");
        // Each entry pairs a field with one bad value; Map.of gives no iteration order, but every
        // entry restores its field before the next runs, so the order does not matter.
        Map.of(dados.cpf, "5299822472", dados.email, "ana.taxi.local", dados.telefone, "11887654321",
                dados.confirmacaoSenha, "Senha@321").forEach((campo, errado) -> {
            String certo = campo.getText().toString();
            campo.setText(errado);
            idle();
            // The wrong value is the assertion message, naming the input that got through.
            assertFalse(errado, botao(pessoais).isEnabled());
            campo.setText(certo);
        });
        idle();
        // With all fields restored the button is enabled again, so each earlier refusal came from
        // the single bad value.
        assertTrue(botao(pessoais).isEnabled());

        // A CPF another driver holds is refused by the server; the step stays.
        continuar(pessoais);
        assertTrue(Telas.esperar(() -> Telas.textosDialogo().contains("CPF já cadastrado."), 10000));
        // No next screen was started after the refusal.
        assertNull(Telas.proxima());

        // A plate matching no mask keeps the vehicle form closed.
        CadastroEtapaVeiculoActivity veiculo = Robolectric.buildActivity(CadastroEtapaVeiculoActivity.class).setup().get();
        FragmentCadastroVeiculoFormularioBinding carro = formularioVeiculo(veiculo, "AB12");
        // AB12 ends up as AB: characters no mask accepts at that position are dropped.
        assertEquals("AB", carro.placa.getText().toString());
        assertFalse(botao(veiculo).isEnabled());
        carro.placa.setText("ABC1234");
        idle();
        // Three letters and four digits are shown with a dash after the letters.
        assertEquals("ABC-1234", carro.placa.getText().toString());
        assertTrue(botao(veiculo).isEnabled());
        // A year after the next one too.
        carro.ano.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2));
        idle();
        assertFalse(botao(veiculo).isEnabled());
    }

    @Test
    public void edicaoCarregaOCadastroDoServidorESalvaAAlteracao() {
        TaxiSetupObj taxi = TaxiSetupObj.carregar(app);
        taxi.setTaxistaID("101");
        // Saved before the edit flow opens; the search request checked below carries this id.
        taxi.salvar(app);

        CadastroBaseActivity.abrirTelaDeEdicao(Robolectric.buildActivity(LoginTaxistaActivity.class).setup().get());
        CadastroEtapaMenuActivity menu = Telas.seguirAte(CadastroEtapaMenuActivity.class, 15000);
        assertNotNull(menu);
        assertEquals("101", servidor.ultimoPedido("taxista/pesquisa").param("id"));
        CadTaxiObj cadastro = CadTaxiObj.carregar(app);
        // The registration loaded from the server is kept on the device marked as an edit, with
        // the plate formatted.
        assertTrue(cadastro.isAlterandoCadastro());
        assertEquals("ABC-1234", cadastro.getPlaca());
        assertTrue(CadastroEtapaEnum.getEtapasIncompletas(menu, menu.getObterDadosCadastroJson()).isEmpty());

        // The menu callback is invoked directly instead of tapping a list entry.
        menu.onEtapaSelecionada(CadastroEtapaEnum.ETAPA_DADOS_PESSOAIS);
        CadastroEtapaDadosPessoaisActivity pessoais = Telas.seguirAte(CadastroEtapaDadosPessoaisActivity.class, 15000);
        FragmentCadastroDadosPessoaisFormularioBinding dados = binding(pessoais);
        assertEquals("João da Silva", dados.nomeCompleto.getText().toString());
        assertEquals(pessoais.getString(R.string.atualizar), botao(pessoais).getText().toString());
        // Typed as bare digits; the server record checked below holds it formatted, area code in
        // parentheses and a dash.
        dados.telefone.setText("11912345678");
        idle();
        continuar(pessoais);

        assertNotNull(Telas.seguirAte(CadastroEtapaMenuActivity.class, 15000));
        assertEquals("(11) 91234-5678", servidor.taxista("101").getAsJsonObject("cadastro").get("telefone").getAsString());
        // In edit mode validation is sent with the driver id.
        assertEquals("101", servidor.ultimoPedido("taxista/validarDadosCadastro").param("id"));
    }

    /**
     * Hides the bank step and clears the document list on the loaded registration data, then
     * expects going back to skip those steps: vehicle returns to address, confirmation returns to
     * vehicle.
     */
    @Test
    public void voltarPulaAsEtapasQueAvancarPula() {
        ObterDadosCadastroJson dados = ObterDadosCadastroJson.carregar(app);
        dados.setExibirDadosBancarios(false);
        dados.setDocumentos(null);
        assertEquals(CadastroEtapaEnum.ETAPA_ENDERECO, CadastroEtapaEnum.ETAPA_VEICULO.getAnterior(app));
        assertEquals(CadastroEtapaEnum.ETAPA_VEICULO, CadastroEtapaEnum.ETAPA_CONFIRMACAO.getAnterior(app));
    }

    /**
     * Types the text fields through the binding and sets the picker-backed ones on the view model,
     * then flushes so validation has run when it returns.
     */
    private static FragmentCadastroDadosPessoaisFormularioBinding preencherDadosPessoais(CadastroEtapaDadosPessoaisActivity tela, String cpf, String senha) {
        FragmentCadastroDadosPessoaisFormularioBinding dados = binding(tela);
        dados.nomeCompleto.setText("Ana Lima");
        dados.email.setText("ana@taxi.local");
        dados.cpf.setText(cpf);
        dados.telefone.setText("11987654321");
        dados.senha.setText(senha);
        dados.confirmacaoSenha.setText(senha);
        // Birth date and gender come from pickers.
        CadastroDadosPessoaisFields campos = new ViewModelProvider(tela).get(CadastroDadosPessoaisViewModel.class).getDadosPessoais();
        // Calendar months count from zero, so 0 is the first month.
        campos.dataNascimento.set(new GregorianCalendar(1990, 0, 15).getTime());
        campos.setGeneroEnum(tela, SexoEnum.FEMININO);
        idle();
        return dados;
    }

    /** Picks the car type, opens its form and fills it with the given plate (colour from the picker). */
    private static FragmentCadastroVeiculoFormularioBinding formularioVeiculo(CadastroEtapaVeiculoActivity tela, String placa) {
        // Flushes first so the vehicle-type list fragment is attached before its view is read.
        idle();
        // The center frame holds the type list now; after continuar it holds the form that
        // binding() then binds.
        ViewGroup lista = (ViewGroup) tela.getSupportFragmentManager().findFragmentById(R.id.frameCenterContent).getView();
        assertTrue(Telas.esperar(() -> lista.getChildCount() > 0, 2000));
        lista.getChildAt(0).performClick();
        continuar(tela);
        FragmentCadastroVeiculoFormularioBinding carro = binding(tela);
        carro.cnh.setText("98765432100");
        carro.modelo.setText("Onix");
        carro.ano.setText("2021");
        carro.placa.setText(placa);
        // Colour is set on the view model by name and hex code, as the picker does.
        new ViewModelProvider(tela).get(CadastroVeiculoViewModel.class).getDadosVeiculo().setCorWithHexadecimal("Prata", "#C0C0C0");
        idle();
        return carro;
    }

    /** Instructions page, then the capture page with the photo the camera would give. */
    private static void tirarFoto(CadastroEtapaFotoActivity tela) {
        continuar(tela);
        idle();
        // The confirm callback receives a blank 40 by 30 ARGB bitmap wrapped as a drawable.
        tela.onConfirmarFoto(new BitmapDrawable(tela.getResources(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // Waits until slot 0 reports a photo; the second continuar then moves to the next step.
        assertTrue(Telas.esperar(() -> tela.hasFoto(0), 10000));
        continuar(tela);
    }

    /**
     * The caller's assignment picks T, so naming the wrong binding class fails with a
     * ClassCastException; the flush lets pending fragment transactions finish before the center
     * frame's view is read.
     */
    private static <T extends ViewDataBinding> T binding(FragmentActivity tela) {
        idle();
        return DataBindingUtil.bind(tela.getSupportFragmentManager().findFragmentById(R.id.frameCenterContent).getView());
    }

    /**
     * Every step uses btnContinuar as its main button, whatever label it shows.
     */
    private static Button botao(Activity tela) {
        return tela.findViewById(R.id.btnContinuar);
    }

    private static void continuar(Activity tela) {
        botao(tela).performClick();
    }

    /**
     * Runs every task already due on the main looper; tasks posted with a delay stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
