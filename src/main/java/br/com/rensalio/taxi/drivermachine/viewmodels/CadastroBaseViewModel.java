/*
 * Holds a form's display and permission flags as LiveData that views observe, plus a fixed pair of
 * yes/no option items. Most flags are plain holders written through setters and exposed as
 * read-only LiveData. isEditActive is the only derived flag: it is recomputed whenever edit mode
 * or edit permission changes. isPermitirIndicacao instead builds a fresh value on each call. The
 * setters use setValue, so they must be called on the main thread.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.AfirmacaoOptionSelectorItem;

public class CadastroBaseViewModel extends AndroidViewModel {

    /**
     * Two selector items built with the application context, affirmative first and negative
     * second; the array is created once and returned as is.
     */
    private AfirmacaoOptionSelectorItem[] opcoesAfirmacao;
    private final MutableLiveData<Boolean> isEditAllowed;
    private final MutableLiveData<Boolean> isEditMode;
    private final MutableLiveData<Boolean> isCadastroPixAllowed;
    /**
     * True unless the form is in edit mode without edit permission; it gets its first value only
     * once it has an active observer and its sources dispatch.
     */
    private final MediatorLiveData<Boolean> isEditActive;
    private final MutableLiveData<Boolean> permitirCnpjCondutor;
    private final MutableLiveData<Boolean> permitirIndicacao;
    /**
     * These five are MediatorLiveData but are given no sources, so they change only through their
     * setters and hold null until the first call.
     */
    private final MediatorLiveData<Boolean> isPermitirCNHTaxista;
    private final MediatorLiveData<Boolean> isExibirCrlv;
    private final MediatorLiveData<Boolean> isExibirVeiculoProprio;
    private final MediatorLiveData<Boolean> isExibirCidadeEmplacamento;
    private final MediatorLiveData<Boolean> isExigirValidacaoPix;

    public CadastroBaseViewModel(@NonNull Application application) {
        super(application);
        opcoesAfirmacao = new AfirmacaoOptionSelectorItem[]{
                new AfirmacaoOptionSelectorItem(application.getApplicationContext(), AfirmacaoEnum.AFIRMATIVO),
                new AfirmacaoOptionSelectorItem(application.getApplicationContext(), AfirmacaoEnum.NEGATIVO)
        };
        // The plain flags start as false, so a reader sees a defined value before any setter runs.
        isEditAllowed = new MutableLiveData<>(false);
        isEditMode = new MutableLiveData<>(false);
        isCadastroPixAllowed = new MutableLiveData<>(false);
        isEditActive = new MediatorLiveData<>();
        permitirCnpjCondutor = new MutableLiveData<>(false);
        permitirIndicacao = new MutableLiveData<>(false);
        // A null permission counts as false. Example: edit mode true with permission false gives
        // false; edit mode false gives true whatever the permission is.
        isEditActive.addSource(isEditMode, isEditing -> isEditActive.setValue(!isEditing || (isEditAllowed.getValue() != null && isEditAllowed.getValue())));
        isEditActive.addSource(isEditAllowed, isAllowed -> {
            // A null edit mode counts as not editing, matching the false it was created with.
            boolean isEditing = isEditMode.getValue() != null ? isEditMode.getValue() : false;
            isEditActive.setValue(!isEditing || isAllowed);
        });
        isPermitirCNHTaxista = new MediatorLiveData<>();
        isExibirCrlv = new MediatorLiveData<>();
        isExibirVeiculoProprio = new MediatorLiveData<>();
        isExibirCidadeEmplacamento = new MediatorLiveData<>();
        isExigirValidacaoPix = new MediatorLiveData<>();
    }

    public AfirmacaoOptionSelectorItem[] getOpcoesAfirmacao() {
        return opcoesAfirmacao;
    }

    public LiveData<Boolean> getIsEditMode() {
        return isEditMode;
    }

    public void setIsEditMode(Boolean isEditMode) {
        if (this.isEditMode != null) {
            this.isEditMode.setValue(isEditMode);
        }
    }

    public LiveData<Boolean> getIsEditAllowed() {
        return isEditAllowed;
    }

    public void setIsEditAllowed(Boolean isEditAllowed) {
        if (this.isEditAllowed != null) {
            this.isEditAllowed.setValue(isEditAllowed);
        }
    }

    public LiveData<Boolean> isPermitirCNHTaxista() {
        return isPermitirCNHTaxista;
    }

    public void setPermitirCNHTaxista(Boolean isPermiteCNHTaxista) {
        if (isPermitirCNHTaxista != null) {
            this.isPermitirCNHTaxista.setValue(isPermiteCNHTaxista);
        }
    }

    public LiveData<Boolean> isExibirCrlv() {
        return isExibirCrlv;
    }

    public void setIsExibirCrlv(Boolean isExibirCrlv) {
        if (this.isExibirCrlv != null) {
            this.isExibirCrlv.setValue(isExibirCrlv);
        }
    }

    public LiveData<Boolean> isExibirVeiculoProprio() {
        return isExibirVeiculoProprio;
    }

    public void setIsExibirVeiculoProprio(Boolean isExibirVeiculoProprio) {
        if (this.isExibirVeiculoProprio != null) {
            this.isExibirVeiculoProprio.setValue(isExibirVeiculoProprio);
        }
    }

    public LiveData<Boolean> isExibirCidadeEmplacamento() {
        return isExibirCidadeEmplacamento;
    }

    public void setIsExibirCidadeEmplacamento(Boolean isExibirCidadeEmplacamento) {
        if (this.isExibirCidadeEmplacamento != null) {
            this.isExibirCidadeEmplacamento.setValue(isExibirCidadeEmplacamento);
        }
    }

    public LiveData<Boolean> isExigirValidacaoPix() {
        return isExigirValidacaoPix;
    }

    public void setIsExigirValidacaoPix(Boolean isExigirValidacaoPix) {
        if (this.isExigirValidacaoPix != null) {
            this.isExigirValidacaoPix.setValue(isExigirValidacaoPix);
        }
    }

    public MediatorLiveData<Boolean> getIsEditActive() {
        return isEditActive;
    }

    /**
     * Writes the isCadastroPixAllowed flag, which is read back through isCadastroPixAllowed().
     */
    public void setIsExibirCadastroPix(boolean isExibirCadastroPix) {
        if (this.isCadastroPixAllowed != null) {
            this.isCadastroPixAllowed.setValue(isExibirCadastroPix);
        }
    }

    public LiveData<Boolean> isCadastroPixAllowed() {
        return this.isCadastroPixAllowed;
    }

    public LiveData<Boolean> isPermitirCnpjCondutor() {
        return this.permitirCnpjCondutor;
    }

    public void setIsPermitirCnpjCondutor(boolean isPermitirCnpjCondutor) {
        if (this.permitirCnpjCondutor != null) {
            this.permitirCnpjCondutor.setValue(isPermitirCnpjCondutor);
        }
    }

    /**
     * Builds a new holder on each call from the current values, so the returned object does not
     * follow later changes to either flag.
     */
    public LiveData<Boolean> isPermitirIndicacao() {
        MutableLiveData<Boolean> isPermitirIndicacaoLiveData = new MutableLiveData<>();
        // Boolean.TRUE.equals and Boolean.FALSE.equals treat null as neither value. Example:
        // permission true with edit mode false gives true; edit mode true or null gives false.
        isPermitirIndicacaoLiveData.setValue(Boolean.TRUE.equals(permitirIndicacao.getValue()) && Boolean.FALSE.equals(isEditMode.getValue()));
        return isPermitirIndicacaoLiveData;
    }

    public void setPermitirIndicacao(boolean permitirIndicacao) {
        if (this.permitirIndicacao != null) {
            this.permitirIndicacao.setValue(permitirIndicacao);
        }
    }
}
