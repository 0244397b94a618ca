/*
 * Backs the bank-details registration screen with one CadastroDadosBancariosFields instance and
 * focus listeners for its inputs. The constructor gives the fields the application context, which
 * their getValidators needs. It then builds seven listeners, each of which runs one field check
 * with setMessage true when its view loses focus. Validation started from the value setters passes
 * false instead.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel;

import android.app.Application;
import android.view.View;

import br.com.rensalio.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

public class CadastroDadosBancariosViewModel extends CadastroBaseViewModel
{
    /**
     * Created with the view model and kept for its lifetime, so getDadosBancarios returns the same
     * instance to every binding.
     */
    private CadastroDadosBancariosFields dadosBancarios = new CadastroDadosBancariosFields();

    private View.OnFocusChangeListener onFocusNomeCompleto;
    private View.OnFocusChangeListener onFocusNumeroBanco;
    private View.OnFocusChangeListener onFocusNumeroAgencia;
    private View.OnFocusChangeListener onFocusNumeroConta;
    private View.OnFocusChangeListener onFocusDvConta;
    private View.OnFocusChangeListener onFocusOcupacaoProfissional;
    private View.OnFocusChangeListener onFocusRendaMensal;

    public CadastroDadosBancariosViewModel(Application application)
    {
        super(application);
        // Must happen before any setter runs validateFields, since getValidators loads
        // registration data from this context; the application context outlives any single screen.
        dadosBancarios.setContext(application.getApplicationContext());

        // The check runs only when focus is lost, passing true so it may set the field's error
        // once the user leaves the input rather than on each keystroke.
        onFocusNomeCompleto = (view, hasFocus) -> {
            if (!hasFocus)
                dadosBancarios.isNomeCompletoValid(true);
        };

        onFocusNumeroBanco = (view, hasFocus) -> {
            if (!hasFocus)
                dadosBancarios.isNumeroBancoValid(true);
        };

        onFocusNumeroAgencia = (view, hasFocus) -> {
            if (!hasFocus)
                dadosBancarios.isNumeroAgenciaValid(true);
        };

        onFocusNumeroConta = (view, hasFocus) -> {
            if (!hasFocus)
                dadosBancarios.isNumeroContaValid(true);
        };

        onFocusDvConta = (view, hasFocus) -> {
            if (!hasFocus)
                dadosBancarios.isDvContaValid(true);
        };

        onFocusOcupacaoProfissional = (view, hasFocus) -> {
            if (!hasFocus)
                dadosBancarios.isOcupacaoProfissionalValid(true);
        };

        onFocusRendaMensal = (view, hasFocus) -> {
            if (!hasFocus)
                dadosBancarios.isRendaMensalValid(true);
        };
    }

    public CadastroDadosBancariosFields getDadosBancarios() { return dadosBancarios; }

    public View.OnFocusChangeListener getOnFocusNomeCompleto() { return onFocusNomeCompleto; }
    public View.OnFocusChangeListener getOnFocusNumeroBanco() { return onFocusNumeroBanco; }
    public View.OnFocusChangeListener getOnFocusNumeroAgencia() { return onFocusNumeroAgencia; }
    public View.OnFocusChangeListener getOnFocusNumeroConta() { return onFocusNumeroConta; }
    public View.OnFocusChangeListener getOnFocusDvConta() { return onFocusDvConta; }
    public View.OnFocusChangeListener getOnFocusRendaMensal() { return onFocusRendaMensal; }
    public View.OnFocusChangeListener getOnFocusOcupacaoProfissional() { return onFocusOcupacaoProfissional; }
}
