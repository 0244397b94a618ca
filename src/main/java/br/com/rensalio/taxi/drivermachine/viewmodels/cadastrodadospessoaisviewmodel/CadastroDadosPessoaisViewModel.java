/*
 * Backs the personal-data registration screen by building the CadastroDadosPessoaisFields holder
 * from the application context, along with four gender options and one focus listener per input.
 * Each listener runs its field's check with messages on when the input loses focus, so errors
 * appear after the user leaves a field, while the holder's setters validate silently on each edit.
 * The layout reads the holder, the options and the listeners through the getters.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel;

import android.app.Application;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import androidx.annotation.NonNull;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.SexoEnum;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.SexoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.util.PixKeyValidator;
import br.com.rensalio.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

public class CadastroDadosPessoaisViewModel extends CadastroBaseViewModel {

    private CadastroDadosPessoaisFields dadosPessoais;

    private OnFocusChangeListener onFocusNomeCompleto;

    private OnFocusChangeListener onFocusEmail;

    private OnFocusChangeListener onFocusSenha;

    private OnFocusChangeListener onFocusConfirmacaoSenha;

    private OnFocusChangeListener onFocusCPF;

    private OnFocusChangeListener onFocusCNPJ;

    private OnFocusChangeListener onFocusTelefone;

    private OnFocusChangeListener onFocusDataNascimento;

    private OnFocusChangeListener onFocusGenero;

    private OnFocusChangeListener onFocusPix;

    private SexoOptionSelectorItem[] opcoesGenero;

    public CadastroDadosPessoaisViewModel(@NonNull Application application) {
        super(application);

        // Options in this order: masculine, feminine, other, not informed; each takes the
        // application context.
        opcoesGenero = new SexoOptionSelectorItem[]{
                new SexoOptionSelectorItem(application.getApplicationContext(), SexoEnum.MASCULINO),
                new SexoOptionSelectorItem(application.getApplicationContext(), SexoEnum.FEMININO),
                new SexoOptionSelectorItem(application.getApplicationContext(), SexoEnum.OUTRO),
                new SexoOptionSelectorItem(application.getApplicationContext(), SexoEnum.NAO_INFORMAR)};
        // Built with the application context rather than an activity, so the holder kept by the
        // ViewModel holds no screen context.
        dadosPessoais = new CadastroDadosPessoaisFields(application.getApplicationContext());

        onFocusNomeCompleto = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isNomeCompletoValid(true);
            }
        };

        onFocusEmail = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isEmailValid(true);
            }
        };

        onFocusSenha = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isSenhaValid(true);
            }
        };

        onFocusConfirmacaoSenha = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isConfirmacaoSenhaValid(true);
            }
        };

        onFocusCPF = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isCPFValid(true);
            }
        };

        onFocusCNPJ = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isCNPJValid(true);
            }
        };
        onFocusTelefone = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isTelefoneContatoValido(true);
            }
        };

        // Unlike the other listeners, this one re-runs the whole validation on both gaining and
        // losing focus, after the message check on loss.
        onFocusDataNascimento = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isDataNascimentoValido(true);
            }
            dadosPessoais.validateFields();
        };

        onFocusGenero = (View v, boolean hasFocus) -> {
            if (!hasFocus) {
                dadosPessoais.isGeneroValido(true);
            }
        };

        // Runs only when the base ViewModel reports Pix validation as required. getPix already
        // returns a formatted key, which is formatted again and stored through setPix, so the
        // field ends up holding the formatted form and is validated again before the message
        // check.
        onFocusPix = (View v, boolean hasFocus) -> {
            if (!hasFocus && Boolean.TRUE.equals(isExigirValidacaoPix().getValue())) {
                dadosPessoais.setPix(PixKeyValidator.formatarCampo(dadosPessoais.getPix()));
                dadosPessoais.isPixValido(true);
            }
        };
    }

    public CadastroDadosPessoaisFields getDadosPessoais() {
        return dadosPessoais;
    }

    public OnFocusChangeListener getOnFocusNomeCompleto() {
        return onFocusNomeCompleto;
    }

    public OnFocusChangeListener getOnFocusEmail() {
        return onFocusEmail;
    }

    public OnFocusChangeListener getOnFocusSenha() {
        return onFocusSenha;
    }

    public OnFocusChangeListener getOnFocusConfirmacaoSenha() {
        return onFocusConfirmacaoSenha;
    }

    public OnFocusChangeListener getOnFocusCPF() {
        return onFocusCPF;
    }

    public OnFocusChangeListener getOnFocusCNPJ() {
        return onFocusCNPJ;
    }

    public OnFocusChangeListener getOnFocusTelefone() {
        return onFocusTelefone;
    }

    public SexoOptionSelectorItem[] getOpcoesGenero() {
        return opcoesGenero;
    }

    public OnFocusChangeListener getOnFocusDataNascimento() {
        return onFocusDataNascimento;
    }

    public OnFocusChangeListener getOnFocusGenero() {
        return onFocusGenero;
    }

    public View.OnFocusChangeListener getOnFocusPix() {
        return onFocusPix;
    }
}
