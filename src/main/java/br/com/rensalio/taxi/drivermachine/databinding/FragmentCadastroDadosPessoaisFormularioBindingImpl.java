/*
 * Binds a personal-data registration form to a CadastroDadosPessoaisViewModel and the
 * CadastroDadosPessoaisFields object it exposes, in both directions. Changes on the model side
 * arrive through onFieldChange, which turns each observed ObservableField, LiveData or named
 * property into one bit of mDirtyFlags. executeBindings later takes and clears those bits under
 * the instance lock, and pushes only the affected texts, errors, visibilities, enabled states,
 * watchers and focus listeners into the views. Changes on the user side go through the
 * InverseBindingListener fields, which copy each edited text into the matching setter of the
 * fields object. The constructor maps every view before invalidateAll sets the full-refresh bit,
 * and until setModel supplies a model, nothing from the form is stored.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.cadastro.BindingAdapters;
import br.com.rensalio.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.rensalio.taxi.drivermachine.viewmodels.CustomBindings;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisFields;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;

import java.util.Date;

/**
 * Keeps all pending work in one 64-bit mask. Bits 0 to 24 match observable slots 0 to 24 used by
 * updateRegistration and updateLiveDataRegistration, and bit 25 is the model variable. Bits 26 to
 * 40 are named properties of the fields object, and bit 41 is a full refresh. Bits 42 and up are
 * only set on the local copy inside executeBindings, to record which branch a decision took.
 */
public class FragmentCadastroDadosPessoaisFormularioBindingImpl extends FragmentCadastroDadosPessoaisFormularioBinding  {

    /**
     * No layouts are included into this one, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; each id is paired with the slot in the
     * bindings array where mapBindings puts that view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 29 to 34 follow slots 0 to 28, which hold the tagged views. They are the six
        // TextViews that the private constructor passes to the superclass from that same index
        // range.
        sViewsWithIds.put(R.id.txtInfoSenha, 29);
        sViewsWithIds.put(R.id.txtStatusTamanhoMinimo, 30);
        sViewsWithIds.put(R.id.txtStatusNumero, 31);
        sViewsWithIds.put(R.id.txtStatusMaiusculo, 32);
        sViewsWithIds.put(R.id.txtStatusMinusculo, 33);
        sViewsWithIds.put(R.id.txtStatusEspecial, 34);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The ConstraintLayout from slot 15 is kept privately so executeBindings can give it the same
     * visibility as the password and confirmation layouts.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView15;
    // Inverse Binding Event Handlers
    private InverseBindingListener codigoIndicacaoandroidTextAttrChanged = new InverseBindingListener() {
        // Fires on each text change of codigoIndicacao. It reads the current text as a String and
        // stores it through setCodigoIndicacao on the fields object.
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(codigoIndicacao);
            // mModel is copied to a local once, so the null check and the later call see the same
            // reference even if setModel swaps the model in between.
            CadastroDadosPessoaisViewModel model = mModel;
            // With no model or no fields object, the typed text is dropped; nothing in this class
            // holds it for later.
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setCodigoIndicacao(textString);
                }
            }
        }
    };
    /**
     * Same pattern as the listener above, writing the confirmation text into setConfirmacaoSenha;
     * it reads mModel at the moment it fires, so it follows whatever model is current.
     */
    private InverseBindingListener confirmacaoSenhaandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(confirmacaoSenha);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setConfirmacaoSenha(textString);
                }
            }
        }
    };
    /**
     * Copies the cpf text into setCpf. The same field is read back through getCpf when bit 27
     * fires.
     */
    private InverseBindingListener cpfandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(cpf);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setCpf(textString);
                }
            }
        }
    };
    /**
     * Copies the email text into setEmail. The same field is read back through getEmail when bit
     * 30 fires.
     */
    private InverseBindingListener emailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(email);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setEmail(textString);
                }
            }
        }
    };
    /**
     * genero is a text view on this side too, so whatever string it holds is written through
     * setGenero. It is read back through getGenero when bit 35 fires.
     */
    private InverseBindingListener generoandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(genero);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setGenero(textString);
                }
            }
        }
    };
    /**
     * The view named mei writes into setCnpj. This is the only write-back for that field, and it
     * matches the read of getCnpj into mei under bit 28.
     */
    private InverseBindingListener meiandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(mei);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setCnpj(textString);
                }
            }
        }
    };
    /**
     * The nomeCompleto view writes into setNome, and executeBindings reads getNome back into it
     * when bit 26 fires.
     */
    private InverseBindingListener nomeCompletoandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(nomeCompleto);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setNome(textString);
                }
            }
        }
    };
    /**
     * Copies the pix text into setPix. The read back into the view is selected by bit 36.
     */
    private InverseBindingListener pixandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(pix);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setPix(textString);
                }
            }
        }
    };
    /**
     * Copies the password text into setSenha. The read back into the view is selected by bit 31.
     */
    private InverseBindingListener senhaandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(senha);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setSenha(textString);
                }
            }
        }
    };
    /**
     * telefone writes into setTelefoneContato. None of these listeners covers dataNascimento,
     * whose ObservableField is passed as a whole to bindTextViewDateClicks instead.
     */
    private InverseBindingListener telefoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(telefone);
            CadastroDadosPessoaisViewModel model = mModel;
            if (model != null) {
                CadastroDadosPessoaisFields modelDadosPessoais = model.getDadosPessoais();
                if (modelDadosPessoais != null) {
                    modelDadosPessoais.setTelefoneContato(textString);
                }
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the mask to the full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks the root view and fills a 35-slot array, slots 0 to 28
     * from tagged views and 29 to 34 from sViewsWithIds, which the private constructor then
     * unpacks.
     */
    public FragmentCadastroDadosPessoaisFormularioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * The 25 passed to the superclass is the number of observable slots, local ids 0 to 24, that
     * onFieldChange dispatches on. Each cast fixes the view type expected in one slot, so a layout
     * with a different view type at a slot fails here with ClassCastException.
     */
    private FragmentCadastroDadosPessoaisFormularioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 25
            , (com.google.android.material.textfield.TextInputEditText) bindings[28]
            , (com.google.android.material.textfield.TextInputEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[16]
            );
        // Each bound view has its tag cleared once it has been captured into a field, so none
        // keeps the tag it was found by.
        this.codigoIndicacao.setTag(null);
        this.confirmacaoSenha.setTag(null);
        this.cpf.setTag(null);
        this.dataNascimento.setTag(null);
        this.email.setTag(null);
        this.genero.setTag(null);
        // The root FrameLayout in slot 0 is held only so its tag can be cleared. setRootTag below
        // then marks the root with this binding.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mei.setTag(null);
        this.nomeCompleto.setTag(null);
        this.pix.setTag(null);
        this.senha.setTag(null);
        this.telefone.setTag(null);
        this.txtDataNascimento.setTag(null);
        this.txtFieldCPF.setTag(null);
        this.txtFieldCodigoIndicacao.setTag(null);
        this.txtFieldConfirmacaoSenha.setTag(null);
        this.txtFieldEmail.setTag(null);
        this.txtFieldMEI.setTag(null);
        this.txtFieldNomeCompleto.setTag(null);
        this.txtFieldPix.setTag(null);
        this.txtFieldSenha.setTag(null);
        this.txtFieldTelefone.setTag(null);
        this.txtGenero.setTag(null);
        this.viewStatusEspecial.setTag(null);
        this.viewStatusMaiusculo.setTag(null);
        this.viewStatusMinusculo.setTag(null);
        this.viewStatusNumero.setTag(null);
        this.viewStatusTamanhoMinimo.setTag(null);
        // Links this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Sets bit 41 and schedules the first executeBindings. Until that pass runs, no view shows
        // model data and no inverse listener is attached.
        invalidateAll();
    }

    /**
     * Assigns bit 41 rather than ORing it in. Every mask tested in executeBindings includes
     * 0x20000000000, so that single bit already forces every branch, and any finer bits it
     * overwrites are covered.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which setModel, every onChange handler and executeBindings
        // touch, each under this same monitor.
        synchronized(this) {
                mDirtyFlags = 0x20000000000L;
        }
        // The rebind is requested after the lock is released, so the scheduled pass can take the
        // lock itself.
        requestRebind();
    }

    /**
     * Reports whether any bit is still waiting. executeBindings is the only method that sets the
     * mask back to zero, so this stays true from any change until the next pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 19, which goes to setModel through an unchecked cast; passing a
     * non-ViewModel object for that id throws ClassCastException. Any other id is refused with
     * false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setModel((CadastroDadosPessoaisViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable CadastroDadosPessoaisViewModel Model) {
        // The field is written before the dirty bit is set, so the pass triggered below already
        // reads the new model.
        this.mModel = Model;
        synchronized(this) {
            // Bit 25 (0x2000000) is part of the mask of every block that asks the model for
            // something. Swapping models therefore re-reads all values and re-registers every
            // observer slot against the new objects.
            mDirtyFlags |= 0x2000000L;
        }
        // Lets property listeners on this binding know that its model property changed.
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.model);
        super.requestRebind();
    }

    /**
     * Called when an observed object reports a change. localFieldId is the slot the object was
     * registered under, and here it equals the bit it sets; for example, slot 7 (cpfError) sets
     * 0x80, which is 1 << 7. Returning true marks the change as relevant so a rebind follows, and
     * any id outside 0 to 24 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are fixed by the registration calls in executeBindings. A new observable
        // needs a new slot, a case here, a handler and a matching bit in the masks that read and
        // write it.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDadosPessoaisCodigoIndicacaoError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelDadosPessoaisIsSenhaCaractereMaiusculoValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeModelDadosPessoaisDataNascimentoError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeModelDadosPessoaisSenhaError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeModelDadosPessoaisIsSenhaCaractereEspecialValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeModelDadosPessoaisMaxDate((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
            case 6 :
                return onChangeModelIsPermitirIndicacao((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeModelDadosPessoaisCpfError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeModelDadosPessoaisPixError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeModelDadosPessoaisIsSenhaCaractereMinusculoValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeModelDadosPessoaisIsPermitirCadastrarSenha((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeModelDadosPessoaisCnpjErro((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeModelDadosPessoaisGeneroError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 13 :
                return onChangeModelIsEditActive((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeModelIsEditMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeModelDadosPessoaisNomeError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 16 :
                return onChangeModelDadosPessoaisConfirmacaoSenhaError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 17 :
                return onChangeModelIsPermitirCnpjCondutor((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 18 :
                return onChangeModelDadosPessoaisEmailError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 19 :
                return onChangeModelDadosPessoaisDataNascimento((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
            case 20 :
                return onChangeModelDadosPessoaisTelefoneContatoError((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 21 :
                return onChangeModelDadosPessoaisIsSenhaTamanhoMinimoValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 22 :
                return onChangeModelDadosPessoaisIsSenhaMinimoNumeroValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 23 :
                return onChangeModelIsCadastroPixAllowed((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 24 :
                return onChangeModelDadosPessoais((br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisFields) object, fieldId);
        }
        return false;
    }
    /**
     * Each single-value slot handler reacts only to BR._all, the id a whole-value change is
     * reported with. Any other id returns false and sets nothing.
     */
    private boolean onChangeModelDadosPessoaisCodigoIndicacaoError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisCodigoIndicacaoError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 (0x2) is the first of five password-rule LiveData values. Each one decides the
     * background of its own status view through BindingAdapters.setBackgroundResource.
     */
    private boolean onChangeModelDadosPessoaisIsSenhaCaractereMaiusculoValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaCaractereMaiusculoValid, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisDataNascimentoError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisDataNascimentoError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisSenhaError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisSenhaError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaCaractereEspecialValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaCaractereEspecialValid, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisMaxDate(androidx.databinding.ObservableField<java.util.Date> ModelDadosPessoaisMaxDate, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsPermitirIndicacao(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsPermitirIndicacao, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 (0x80): a cpfError change rewrites only the CPF layout's error state, as selected by
     * the mask 0x20003000080.
     */
    private boolean onChangeModelDadosPessoaisCpfError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisCpfError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisPixError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisPixError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaCaractereMinusculoValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaCaractereMinusculoValid, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsPermitirCadastrarSenha(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsPermitirCadastrarSenha, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisCnpjErro(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisCnpjErro, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisGeneroError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisGeneroError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 is typed as MediatorLiveData, matching what getIsEditActive returns and the cast in
     * onFieldChange. Its bit drives seven enabled states and part of the pix rule.
     */
    private boolean onChangeModelIsEditActive(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ModelIsEditActive, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14: edit mode decides whether CPF is enabled, and it feeds the pix-enable chain
     * computed after the read phase.
     */
    private boolean onChangeModelIsEditMode(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsEditMode, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisNomeError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisNomeError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisConfirmacaoSenhaError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisConfirmacaoSenhaError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsPermitirCnpjCondutor(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsPermitirCnpjCondutor, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisEmailError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisEmailError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisDataNascimento(androidx.databinding.ObservableField<java.util.Date> ModelDadosPessoaisDataNascimento, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisTelefoneContatoError(androidx.databinding.ObservableField<java.lang.Integer> ModelDadosPessoaisTelefoneContatoError, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaTamanhoMinimoValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaTamanhoMinimoValid, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaMinimoNumeroValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaMinimoNumeroValid, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsCadastroPixAllowed(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsCadastroPixAllowed, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Unlike the other handlers, this one observes an object with named properties. BR._all sets
     * bit 24 and refreshes everything read from the fields object, while each named property sets
     * a single bit from 26 to 40, so only its own view is rewritten.
     */
    private boolean onChangeModelDadosPessoais(br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisFields ModelDadosPessoais, int fieldId) {
        if (fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.nome) {
            // nome is bit 26 (0x4000000). The mask 0x20007000000 that rewrites nomeCompleto is
            // bits 41, 26, 25 and 24.
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.cpf) {
            // cpf is bit 27 (0x8000000), giving the mask 0x2000b000000 for both the getCpf read
            // and the setText on the cpf view.
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.cnpj) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.telefoneContato) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.email) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.senha) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.textWatcherSenha) {
            synchronized(this) {
                    // Watcher properties get bits of their own, so a new watcher can be rebound
                    // without resetting the text of the same field.
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.confirmacaoSenha) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.textWatcherConfirmacaoSenha) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.genero) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.pix) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.textWatcherPix) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.textWatcherCodIndicacao) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.inputFilters) {
            // inputFilters is bit 39. It feeds only the setFilters call on the codigoIndicacao
            // view.
            synchronized(this) {
                    mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        else if (fieldId == br.com.rensalio.taxi.drivermachine.BR.codigoIndicacao) {
            // codigoIndicacao is bit 40, the last named property; bit 41 above it belongs to
            // invalidateAll.
            synchronized(this) {
                    mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in three phases. First it reads every value whose bits are set and
     * re-registers the observers. Next it derives the combined edit booleans, and last it writes
     * to the views under the same masks used for the reads. A value that was read is rewritten
     * even if it equals what the view already holds.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and the mask cleared under the lock. Changes reported while this
        // pass runs set fresh bits in mDirtyFlags and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every block in this pass uses the same model even if setModel
        // runs in the meantime.
        CadastroDadosPessoaisViewModel model = mModel;
        // Every local starts as false, null or 0. When the model or fields object is null, the
        // getters are skipped and these defaults reach the views, with null LiveData values
        // unboxed to false.
        boolean modelDadosPessoaisIsSenhaMinimoNumeroValidValue = false;
        int txtFieldMEIVisibility = 0;
        String modelDadosPessoaisCodigoIndicacaoErrorValue = null;
        int txtFieldCodigoIndicacaoVisibility = 0;
        boolean txtFieldCPFEnabled = false;
        boolean modelDadosPessoaisCodigoIndicacaoErrorNotNull = false;
        boolean modelDadosPessoaisIsSenhaCaractereMaiusculoValidValue = false;
        WeakEditTextWatcherInstantiator modelDadosPessoaisCpfTextWatcherInstantiator = null;
        boolean modelDadosPessoaisDataNascimentoErrorNotNull = false;
        boolean modelDadosPessoaisSenhaErrorNotNull = false;
        Integer modelDadosPessoaisSenhaErrorValue = null;
        boolean modelDadosPessoaisIsSenhaCaractereEspecialValidValue = false;
        String modelDadosPessoaisEmail = null;
        TextWatcher modelDadosPessoaisTextWatcherCodIndicacao = null;
        String modelDadosPessoaisSenha = null;
        Integer modelDadosPessoaisPixErrorValue = null;
        boolean modelDadosPessoaisIsSenhaCaractereMinusculoValidValue = false;
        Date modelDadosPessoaisDataNascimentoValue = null;
        String modelDadosPessoaisPix = null;
        TextWatcher modelDadosPessoaisTextWatcherSenha = null;
        Integer modelDadosPessoaisCnpjErroValue = null;
        String modelDadosPessoaisCodigoIndicacao = null;
        String modelDadosPessoaisCnpj = null;
        boolean modelDadosPessoaisGeneroErrorNotNull = false;
        Integer modelDadosPessoaisGeneroErrorValue = null;
        Integer modelDadosPessoaisNomeErrorValue = null;
        boolean modelDadosPessoaisConfirmacaoSenhaErrorNotNull = false;
        Integer modelDadosPessoaisConfirmacaoSenhaErrorValue = null;
        String modelDadosPessoaisGenero = null;
        String modelDadosPessoaisTelefoneContato = null;
        Integer modelDadosPessoaisEmailErrorValue = null;
        boolean modelDadosPessoaisTelefoneContatoErrorNotNull = false;
        Integer modelDadosPessoaisTelefoneContatoErrorValue = null;
        boolean modelDadosPessoaisIsSenhaTamanhoMinimoValidValue = false;
        String modelDadosPessoaisNome = null;
        String modelDadosPessoaisCpf = null;
        String modelDadosPessoaisConfirmacaoSenha = null;
        MediatorLiveData<Boolean> modelIsEditActive = null;
        Boolean modelIsEditActiveValue = null;
        boolean modelIsEditActiveUnboxed = false;
        Integer modelDadosPessoaisDataNascimentoErrorValue = null;
        boolean modelDadosPessoaisPixErrorNotNull = false;
        InputFilter[] modelDadosPessoaisInputFilters = null;
        TextWatcher modelDadosPessoaisTextWatcherPix = null;
        boolean notModelIsEditMode = false;
        WeakEditTextWatcherInstantiator modelDadosPessoaisTelefoneContatoTextWatcherInstantiator = null;
        WeakEditTextWatcherInstantiator modelDadosPessoaisCnpjTextWatcherInstantiator = null;
        ObservableField<Date> modelDadosPessoaisDataNascimento = null;
        ObservableField<Date> modelDadosPessoaisMaxDate = null;
        boolean modelDadosPessoaisCnpjErroNotNull = false;
        TextWatcher modelDadosPessoaisTextWatcherConfirmacaoSenha = null;
        boolean modelDadosPessoaisNomeErrorNotNull = false;
        CadastroDadosPessoaisFields modelDadosPessoais = null;
        Integer modelDadosPessoaisCpfErrorValue = null;
        boolean modelDadosPessoaisCpfErrorNotNull = false;
        boolean modelDadosPessoaisEmailErrorNotNull = false;
        int txtFieldPixVisibility = 0;
        int senhaVisibility = 0;
        android.view.View.OnFocusChangeListener modelOnFocusConfirmacaoSenha = null;
        android.view.View.OnFocusChangeListener modelOnFocusCPF = null;
        android.view.View.OnFocusChangeListener modelOnFocusPix = null;
        android.view.View.OnFocusChangeListener modelOnFocusTelefone = null;
        android.view.View.OnFocusChangeListener modelOnFocusEmail = null;
        android.view.View.OnFocusChangeListener modelOnFocusGenero = null;
        android.view.View.OnFocusChangeListener modelOnFocusCNPJ = null;
        android.view.View.OnFocusChangeListener modelOnFocusNomeCompleto = null;
        android.view.View.OnFocusChangeListener modelOnFocusDataNascimento = null;
        android.view.View.OnFocusChangeListener modelOnFocusSenha = null;

        // Skips the whole read phase when no bit from 0 to 41 is set.
        if ((dirtyFlags & 0x3ffffffffffL) != 0) {

            // Focus listeners come straight from the model object, not from an observable, so they
            // are re-read only for a new model (bit 25) or a full refresh (bit 41).
            if ((dirtyFlags & 0x20002000000L) != 0) {
                if (model != null) {
                    modelOnFocusConfirmacaoSenha = model.getOnFocusConfirmacaoSenha();
                    modelOnFocusCPF = model.getOnFocusCPF();
                    modelOnFocusPix = model.getOnFocusPix();
                    modelOnFocusTelefone = model.getOnFocusTelefone();
                    modelOnFocusEmail = model.getOnFocusEmail();
                    modelOnFocusGenero = model.getOnFocusGenero();
                    modelOnFocusCNPJ = model.getOnFocusCNPJ();
                    modelOnFocusNomeCompleto = model.getOnFocusNomeCompleto();
                    modelOnFocusDataNascimento = model.getOnFocusDataNascimento();
                    modelOnFocusSenha = model.getOnFocusSenha();
                }
            }
            // The mask 0x20002000040 is bits 41, 25 and 6: a full refresh, a new model, or a
            // change of the isPermitirIndicacao LiveData.
            if ((dirtyFlags & 0x20002000040L) != 0) {
                LiveData<Boolean> modelIsPermitirIndicacao = null;
                if (model != null) {
                    modelIsPermitirIndicacao = model.isPermitirIndicacao();
                }
                // Points slot 6 at whatever LiveData the model returns now, dropping the old one
                // when it differs. A null model unregisters the slot.
                updateLiveDataRegistration(6, modelIsPermitirIndicacao);
                // safeUnbox turns a null LiveData or a null value into false, so an unset flag
                // hides the field.
                boolean modelIsPermitirIndicacaoValue = ViewDataBinding.safeUnbox(modelIsPermitirIndicacao != null ? modelIsPermitirIndicacao.getValue() : null);
                if ((dirtyFlags & 0x20002000040L) != 0) {
                    // Records the branch taken in a bit above 41. None of the masks tested later
                    // in this method include that bit.
                    if (modelIsPermitirIndicacaoValue) {
                        dirtyFlags |= 2251799813685248L;
                    } else {
                        dirtyFlags |= 1125899906842624L;
                    }
                }
                // True gives View.VISIBLE. False or unset gives View.GONE, which also frees the
                // space the layout took.
                txtFieldCodigoIndicacaoVisibility = modelIsPermitirIndicacaoValue ? View.VISIBLE : View.GONE;
            }
            // Edit-active is read here for the seven layouts that follow it directly (bits 41, 25
            // and 13). When only bit 14 or 24 fired, this read is skipped, and the later read
            // under bit 48 covers the case where the pix rule needs the value.
            if ((dirtyFlags & 0x20002002000L) != 0) {
                if (model != null) {
                    modelIsEditActive = model.getIsEditActive();
                }
                // Slot 13 is re-pointed on every read, so a different MediatorLiveData instance
                // from a new model is observed in place of the old one.
                updateLiveDataRegistration(13, modelIsEditActive);
                if (modelIsEditActive != null) {
                    modelIsEditActiveValue = modelIsEditActive.getValue();
                }
                modelIsEditActiveUnboxed = ViewDataBinding.safeUnbox(modelIsEditActiveValue);
            }
            // The mask covers bits 41, 25, 24, 14 and 13. Edit mode is recomputed whenever either
            // edit LiveData or the fields object changes, because the pix-enable result depends on
            // all three.
            if ((dirtyFlags & 0x20003006000L) != 0) {
                LiveData<Boolean> modelIsEditMode = null;
                if (model != null) {
                    modelIsEditMode = model.getIsEditMode();
                }
                updateLiveDataRegistration(14, modelIsEditMode);
                // The value is negated after unboxing, so a null edit-mode value counts as not
                // editing and makes notModelIsEditMode true.
                notModelIsEditMode = !ViewDataBinding.safeUnbox(modelIsEditMode != null ? modelIsEditMode.getValue() : null);
                if ((dirtyFlags & 0x20003006000L) != 0) {
                    // Bit 49 marks the not-editing branch and bit 48 the editing one. Of the two,
                    // only bit 48 is tested later, where it triggers a fresh read of isEditActive.
                    if (notModelIsEditMode) {
                        dirtyFlags |= 0x2000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000L;
                    }
                }
                // CPF enablement depends only on edit mode, so it is taken on bits 41, 25 or 14.
                // CPF can be edited outside edit mode and is locked while editing.
                if ((dirtyFlags & 0x20002004000L) != 0) {
                    txtFieldCPFEnabled = notModelIsEditMode;
                }
            }
            // Bits 41, 25 and 17 gate the MEI layout, which is visible only while
            // isPermitirCnpjCondutor holds true.
            if ((dirtyFlags & 0x20002020000L) != 0) {
                LiveData<Boolean> modelIsPermitirCnpjCondutor = null;
                if (model != null) {
                    modelIsPermitirCnpjCondutor = model.isPermitirCnpjCondutor();
                }
                updateLiveDataRegistration(17, modelIsPermitirCnpjCondutor);
                boolean modelIsPermitirCnpjCondutorValue = ViewDataBinding.safeUnbox(modelIsPermitirCnpjCondutor != null ? modelIsPermitirCnpjCondutor.getValue() : null);
                if ((dirtyFlags & 0x20002020000L) != 0) {
                    if (modelIsPermitirCnpjCondutorValue) {
                        dirtyFlags |= 140737488355328L;
                    } else {
                        dirtyFlags |= 70368744177664L;
                    }
                }
                txtFieldMEIVisibility = modelIsPermitirCnpjCondutorValue ? View.VISIBLE : View.GONE;
            }
            // Bits 41, 25 and 23: the pix layout is visible only while isCadastroPixAllowed holds
            // true, and an unset value means GONE.
            if ((dirtyFlags & 0x20002800000L) != 0) {
                LiveData<Boolean> modelIsCadastroPixAllowed = null;
                if (model != null) {
                    modelIsCadastroPixAllowed = model.isCadastroPixAllowed();
                }
                updateLiveDataRegistration(23, modelIsCadastroPixAllowed);
                boolean modelIsCadastroPixAllowedValue = ViewDataBinding.safeUnbox(modelIsCadastroPixAllowed != null ? modelIsCadastroPixAllowed.getValue() : null);
                if ((dirtyFlags & 0x20002800000L) != 0) {
                    if (modelIsCadastroPixAllowedValue) {
                        dirtyFlags |= 35184372088832L;
                    } else {
                        dirtyFlags |= 17592186044416L;
                    }
                }
                txtFieldPixVisibility = modelIsCadastroPixAllowedValue ? View.VISIBLE : View.GONE;
            }
            // The mask 0x3ffff7d9fbf is bits 0 to 41 without 6, 13, 14, 17 and 23, the five
            // model-level LiveData. A change in one of those alone skips reading the fields object
            // entirely.
            if ((dirtyFlags & 0x3ffff7d9fbfL) != 0) {
                if (model != null) {
                    modelDadosPessoais = model.getDadosPessoais();
                }
                // Slot 24 observes the fields object for BR._all and for the named properties
                // handled in onChangeModelDadosPessoais. Registering null when the model has no
                // fields object drops the old subscription.
                updateRegistration(24, modelDadosPessoais);

                // Every sub-block below includes bits 41, 25 and 24 plus its own bit, so a new
                // model or fields object refreshes all of them. Here bit 33 adds the
                // confirmacaoSenha property.
                if ((dirtyFlags & 0x20203000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisConfirmacaoSenha = modelDadosPessoais.getConfirmacaoSenha();
                    }
                }
                // The codigoIndicacao error holds a String, unlike the Integer errors of the other
                // fields. Whether it is null decides whether the layout's error display is
                // enabled.
                if ((dirtyFlags & 0x20003000001L) != 0) {
                    ObservableField<String> modelDadosPessoaisCodigoIndicacaoError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisCodigoIndicacaoError = modelDadosPessoais.codigoIndicacaoError;
                    }
                    // Slot 0 is re-registered on each pass through here, so a replaced
                    // ObservableField instance is observed instead of the old one.
                    updateRegistration(0, modelDadosPessoaisCodigoIndicacaoError);
                    if (modelDadosPessoaisCodigoIndicacaoError != null) {
                        modelDadosPessoaisCodigoIndicacaoErrorValue = modelDadosPessoaisCodigoIndicacaoError.get();
                    }
                    // The error is shown only when a value is present. Null disables the layout's
                    // error state, and any String, even an empty one, enables it.
                    modelDadosPessoaisCodigoIndicacaoErrorNotNull = modelDadosPessoaisCodigoIndicacaoErrorValue != null;
                }
                if ((dirtyFlags & 0x20003000002L) != 0) {
                    LiveData<Boolean> modelDadosPessoaisIsSenhaCaractereMaiusculoValid = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisIsSenhaCaractereMaiusculoValid = modelDadosPessoais.isSenhaCaractereMaiusculoValid();
                    }
                    updateLiveDataRegistration(1, modelDadosPessoaisIsSenhaCaractereMaiusculoValid);
                    modelDadosPessoaisIsSenhaCaractereMaiusculoValidValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaCaractereMaiusculoValid != null ? modelDadosPessoaisIsSenhaCaractereMaiusculoValid.getValue() : null);
                }
                // The three WeakEditTextWatcherInstantiator fields have no property bit of their
                // own, so they are re-read only on bits 41, 25 or 24.
                if ((dirtyFlags & 0x20003000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisCnpjTextWatcherInstantiator = modelDadosPessoais.cnpjTextWatcherInstantiator;
                        modelDadosPessoaisCpfTextWatcherInstantiator = modelDadosPessoais.cpfTextWatcherInstantiator;
                        modelDadosPessoaisTelefoneContatoTextWatcherInstantiator = modelDadosPessoais.telefoneContatoTextWatcherInstantiator;
                    }
                }
                // dataNascimentoError in slot 2 follows the same rule as the other Integer errors:
                // null turns the error state off, and any value turns it on and is passed on.
                if ((dirtyFlags & 0x20003000004L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisDataNascimentoError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisDataNascimentoError = modelDadosPessoais.dataNascimentoError;
                    }
                    updateRegistration(2, modelDadosPessoaisDataNascimentoError);
                    if (modelDadosPessoaisDataNascimentoError != null) {
                        modelDadosPessoaisDataNascimentoErrorValue = modelDadosPessoaisDataNascimentoError.get();
                    }
                    modelDadosPessoaisDataNascimentoErrorNotNull = modelDadosPessoaisDataNascimentoErrorValue != null;
                }
                if ((dirtyFlags & 0x20003000008L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisSenhaError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisSenhaError = modelDadosPessoais.senhaError;
                    }
                    updateRegistration(3, modelDadosPessoaisSenhaError);
                    if (modelDadosPessoaisSenhaError != null) {
                        modelDadosPessoaisSenhaErrorValue = modelDadosPessoaisSenhaError.get();
                    }
                    modelDadosPessoaisSenhaErrorNotNull = modelDadosPessoaisSenhaErrorValue != null;
                }
                // Slot 4 (0x10) holds the special-character rule. Its unboxed value, false when
                // missing, picks the background of viewStatusEspecial.
                if ((dirtyFlags & 0x20003000010L) != 0) {
                    LiveData<Boolean> modelDadosPessoaisIsSenhaCaractereEspecialValid = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisIsSenhaCaractereEspecialValid = modelDadosPessoais.isSenhaCaractereEspecialValid();
                    }
                    updateLiveDataRegistration(4, modelDadosPessoaisIsSenhaCaractereEspecialValid);
                    modelDadosPessoaisIsSenhaCaractereEspecialValidValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaCaractereEspecialValid != null ? modelDadosPessoaisIsSenhaCaractereEspecialValid.getValue() : null);
                }
                // maxDate (slot 5) and dataNascimento (slot 19) are read together because
                // bindTextViewDateClicks takes both ObservableFields. Together with the shared
                // bits, the mask is bits 41, 25, 24, 19 and 5.
                if ((dirtyFlags & 0x20003080020L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisMaxDate = modelDadosPessoais.maxDate;
                        modelDadosPessoaisDataNascimento = modelDadosPessoais.dataNascimento;
                    }
                    // Both slots are registered whenever either bit fires, so a change of one
                    // never leaves the other unobserved.
                    updateRegistration(5, modelDadosPessoaisMaxDate);
                    updateRegistration(19, modelDadosPessoaisDataNascimento);
                    if ((dirtyFlags & 0x20003000020L) != 0) {
                        if (modelDadosPessoaisMaxDate != null) {
                            Date modelDadosPessoaisMaxDateValue = modelDadosPessoaisMaxDate.get();
                        }
                    }
                    // Only the current Date of dataNascimento reaches bindTextViewDate. The inner
                    // mask 0x20003080000 leaves out bit 5, so a maxDate change alone does not
                    // rewrite the date text.
                    if ((dirtyFlags & 0x20003080000L) != 0) {
                        if (modelDadosPessoaisDataNascimento != null) {
                            modelDadosPessoaisDataNascimentoValue = modelDadosPessoaisDataNascimento.get();
                        }
                    }
                }
                // Bit 30 marks the email property. For example, a BR.email notification sets
                // 0x40000000, and only this read and the matching setText on the email view test
                // it.
                if ((dirtyFlags & 0x20043000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisEmail = modelDadosPessoais.getEmail();
                    }
                }
                if ((dirtyFlags & 0x20003000080L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisCpfError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisCpfError = modelDadosPessoais.cpfError;
                    }
                    updateRegistration(7, modelDadosPessoaisCpfError);
                    if (modelDadosPessoaisCpfError != null) {
                        modelDadosPessoaisCpfErrorValue = modelDadosPessoaisCpfError.get();
                    }
                    modelDadosPessoaisCpfErrorNotNull = modelDadosPessoaisCpfErrorValue != null;
                }
                // Bit 38 picks up a replaced codigoIndicacao watcher without re-reading or
                // resetting that field's text.
                if ((dirtyFlags & 0x24003000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisTextWatcherCodIndicacao = modelDadosPessoais.getTextWatcherCodIndicacao();
                    }
                }
                if ((dirtyFlags & 0x20083000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisSenha = modelDadosPessoais.getSenha();
                    }
                }
                if ((dirtyFlags & 0x20003000100L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisPixError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisPixError = modelDadosPessoais.pixError;
                    }
                    updateRegistration(8, modelDadosPessoaisPixError);
                    if (modelDadosPessoaisPixError != null) {
                        modelDadosPessoaisPixErrorValue = modelDadosPessoaisPixError.get();
                    }
                    modelDadosPessoaisPixErrorNotNull = modelDadosPessoaisPixErrorValue != null;
                }
                if ((dirtyFlags & 0x20003000200L) != 0) {
                    LiveData<Boolean> modelDadosPessoaisIsSenhaCaractereMinusculoValid = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisIsSenhaCaractereMinusculoValid = modelDadosPessoais.isSenhaCaractereMinusculoValid();
                    }
                    updateLiveDataRegistration(9, modelDadosPessoaisIsSenhaCaractereMinusculoValid);
                    modelDadosPessoaisIsSenhaCaractereMinusculoValidValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaCaractereMinusculoValid != null ? modelDadosPessoaisIsSenhaCaractereMinusculoValid.getValue() : null);
                }
                // isPermitirCadastrarSenha in slot 10 controls three views at once: the password
                // layout, its confirmation layout and the ConstraintLayout from slot 15.
                if ((dirtyFlags & 0x20003000400L) != 0) {
                    LiveData<Boolean> modelDadosPessoaisIsPermitirCadastrarSenha = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisIsPermitirCadastrarSenha = modelDadosPessoais.isPermitirCadastrarSenha();
                    }
                    updateLiveDataRegistration(10, modelDadosPessoaisIsPermitirCadastrarSenha);
                    boolean modelDadosPessoaisIsPermitirCadastrarSenhaValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsPermitirCadastrarSenha != null ? modelDadosPessoaisIsPermitirCadastrarSenha.getValue() : null);
                    if ((dirtyFlags & 0x20003000400L) != 0) {
                        if (modelDadosPessoaisIsPermitirCadastrarSenhaValue) {
                            dirtyFlags |= 8796093022208L;
                        } else {
                            dirtyFlags |= 4398046511104L;
                        }
                    }
                    // GONE when the LiveData is null, its value is unset, or it holds false.
                    senhaVisibility = modelDadosPessoaisIsPermitirCadastrarSenhaValue ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x21003000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisPix = modelDadosPessoais.getPix();
                    }
                }
                if ((dirtyFlags & 0x22003000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisTextWatcherPix = modelDadosPessoais.getTextWatcherPix();
                    }
                }
                if ((dirtyFlags & 0x20003000800L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisCnpjErro = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisCnpjErro = modelDadosPessoais.cnpjErro;
                    }
                    updateRegistration(11, modelDadosPessoaisCnpjErro);
                    if (modelDadosPessoaisCnpjErro != null) {
                        modelDadosPessoaisCnpjErroValue = modelDadosPessoaisCnpjErro.get();
                    }
                    modelDadosPessoaisCnpjErroNotNull = modelDadosPessoaisCnpjErroValue != null;
                }
                if ((dirtyFlags & 0x20103000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisTextWatcherSenha = modelDadosPessoais.getTextWatcherSenha();
                    }
                }
                if ((dirtyFlags & 0x20003001000L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisGeneroError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisGeneroError = modelDadosPessoais.generoError;
                    }
                    updateRegistration(12, modelDadosPessoaisGeneroError);
                    if (modelDadosPessoaisGeneroError != null) {
                        modelDadosPessoaisGeneroErrorValue = modelDadosPessoaisGeneroError.get();
                    }
                    modelDadosPessoaisGeneroErrorNotNull = modelDadosPessoaisGeneroErrorValue != null;
                }
                // Bit 40 is codigoIndicacao, so the mask 0x30003000000 is bits 41, 40, 25 and 24.
                if ((dirtyFlags & 0x30003000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisCodigoIndicacao = modelDadosPessoais.getCodigoIndicacao();
                    }
                }
                if ((dirtyFlags & 0x20403000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisTextWatcherConfirmacaoSenha = modelDadosPessoais.getTextWatcherConfirmacaoSenha();
                    }
                }
                if ((dirtyFlags & 0x20013000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisCnpj = modelDadosPessoais.getCnpj();
                    }
                }
                if ((dirtyFlags & 0x20003008000L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisNomeError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisNomeError = modelDadosPessoais.nomeError;
                    }
                    updateRegistration(15, modelDadosPessoaisNomeError);
                    if (modelDadosPessoaisNomeError != null) {
                        modelDadosPessoaisNomeErrorValue = modelDadosPessoaisNomeError.get();
                    }
                    modelDadosPessoaisNomeErrorNotNull = modelDadosPessoaisNomeErrorValue != null;
                }
                if ((dirtyFlags & 0x20003010000L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisConfirmacaoSenhaError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisConfirmacaoSenhaError = modelDadosPessoais.confirmacaoSenhaError;
                    }
                    updateRegistration(16, modelDadosPessoaisConfirmacaoSenhaError);
                    if (modelDadosPessoaisConfirmacaoSenhaError != null) {
                        modelDadosPessoaisConfirmacaoSenhaErrorValue = modelDadosPessoaisConfirmacaoSenhaError.get();
                    }
                    modelDadosPessoaisConfirmacaoSenhaErrorNotNull = modelDadosPessoaisConfirmacaoSenhaErrorValue != null;
                }
                if ((dirtyFlags & 0x20003040000L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisEmailError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisEmailError = modelDadosPessoais.emailError;
                    }
                    updateRegistration(18, modelDadosPessoaisEmailError);
                    if (modelDadosPessoaisEmailError != null) {
                        modelDadosPessoaisEmailErrorValue = modelDadosPessoaisEmailError.get();
                    }
                    modelDadosPessoaisEmailErrorNotNull = modelDadosPessoaisEmailErrorValue != null;
                }
                // Bit 35 selects the genero text. The view is also the one whose focus binding
                // uses the perform-click variant.
                if ((dirtyFlags & 0x20803000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisGenero = modelDadosPessoais.getGenero();
                    }
                }
                if ((dirtyFlags & 0x20023000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisTelefoneContato = modelDadosPessoais.getTelefoneContato();
                    }
                }
                if ((dirtyFlags & 0x20003100000L) != 0) {
                    ObservableField<Integer> modelDadosPessoaisTelefoneContatoError = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisTelefoneContatoError = modelDadosPessoais.telefoneContatoError;
                    }
                    updateRegistration(20, modelDadosPessoaisTelefoneContatoError);
                    if (modelDadosPessoaisTelefoneContatoError != null) {
                        modelDadosPessoaisTelefoneContatoErrorValue = modelDadosPessoaisTelefoneContatoError.get();
                    }
                    modelDadosPessoaisTelefoneContatoErrorNotNull = modelDadosPessoaisTelefoneContatoErrorValue != null;
                }
                if ((dirtyFlags & 0x20003200000L) != 0) {
                    LiveData<Boolean> modelDadosPessoaisIsSenhaTamanhoMinimoValid = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisIsSenhaTamanhoMinimoValid = modelDadosPessoais.isSenhaTamanhoMinimoValid();
                    }
                    updateLiveDataRegistration(21, modelDadosPessoaisIsSenhaTamanhoMinimoValid);
                    modelDadosPessoaisIsSenhaTamanhoMinimoValidValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaTamanhoMinimoValid != null ? modelDadosPessoaisIsSenhaTamanhoMinimoValid.getValue() : null);
                }
                if ((dirtyFlags & 0x20003400000L) != 0) {
                    LiveData<Boolean> modelDadosPessoaisIsSenhaMinimoNumeroValid = null;
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisIsSenhaMinimoNumeroValid = modelDadosPessoais.isSenhaMinimoNumeroValid();
                    }
                    updateLiveDataRegistration(22, modelDadosPessoaisIsSenhaMinimoNumeroValid);
                    modelDadosPessoaisIsSenhaMinimoNumeroValidValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaMinimoNumeroValid != null ? modelDadosPessoaisIsSenhaMinimoNumeroValid.getValue() : null);
                }
                // Bit 39 selects the filter array. These filters are applied only to the
                // codigoIndicacao view.
                if ((dirtyFlags & 0x28003000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisInputFilters = modelDadosPessoais.getInputFilters();
                    }
                }
                if ((dirtyFlags & 0x20007000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisNome = modelDadosPessoais.getNome();
                    }
                }
                // Bit 27 (0x8000000) marks cpf: 0x2000b000000 is 0x20000000000 plus 0x8000000 plus
                // 0x3000000.
                if ((dirtyFlags & 0x2000b000000L) != 0) {
                    if (modelDadosPessoais != null) {
                        modelDadosPessoaisCpf = modelDadosPessoais.getCpf();
                    }
                }
            }
        }
        // isEditActive is only needed here when not in edit mode
        if ((dirtyFlags & 0x1000000000000L) != 0) {
            // Reached only when bit 48 was set above, which happens when the edit-mode value was
            // true. If the read under bit 13 was skipped because only bit 14 or 24 changed, this
            // read still supplies a current edit-active value to the pix rule.
            if (model != null) {
                modelIsEditActive = model.getIsEditActive();
            }
            // Registering slot 13 again with the same instance it already observes leaves the
            // existing subscription in place.
            updateLiveDataRegistration(13, modelIsEditActive);
            if (modelIsEditActive != null) {
                modelIsEditActiveValue = modelIsEditActive.getValue();
            }
            modelIsEditActiveUnboxed = ViewDataBinding.safeUnbox(modelIsEditActiveValue);
        }

        boolean notModelIsEditModeOrIsEditActive = false;
        if ((dirtyFlags & 0x20003006000L) != 0) {
            // Computes !editMode || editActive. For example, editMode true with editActive false
            // gives false, and every other combination gives true.
            notModelIsEditModeOrIsEditActive = notModelIsEditMode ? true : modelIsEditActiveUnboxed;
            if ((dirtyFlags & 0x20003006000L) != 0) {
                // Bit 52 records the false case and is the only trigger for reading isPixEditable
                // below. Bit 53 records the true case.
                if (notModelIsEditModeOrIsEditActive) {
                    dirtyFlags |= 0x20000000000000L;
                } else {
                    dirtyFlags |= 0x10000000000000L;
                }
            }
        }
        boolean modelDadosPessoaisIsPixEditable = false;
        // Only while editing without edit-active does the pix field's own editability matter, so
        // the fields object is fetched and slot 24 re-registered just for this case.
        if ((dirtyFlags & 0x10000000000000L) != 0) {
            if (model != null) {
                modelDadosPessoais = model.getDadosPessoais();
            }
            updateRegistration(24, modelDadosPessoais);
            if (modelDadosPessoais != null) {
                // isPixEditable is a plain method, not an observable. Its result is refreshed only
                // when one of bits 41, 25, 24, 14 or 13 makes this path run.
                modelDadosPessoaisIsPixEditable = modelDadosPessoais.isPixEditable();
            }
        }
        boolean txtFieldPixEnabled = false;
        if ((dirtyFlags & 0x20003006000L) != 0) {
            // Final rule: pix is enabled when !editMode || editActive || isPixEditable. Traced:
            // editMode true, editActive false and isPixEditable true gives true; editMode true
            // with both others false gives false; editMode false gives true regardless.
            txtFieldPixEnabled = notModelIsEditModeOrIsEditActive ? true : modelDadosPessoaisIsPixEditable;
        }

        // Write phase. Each view update tests the same mask as the read that produced its value,
        // so a value is only written in a pass where it was actually read.
        if ((dirtyFlags & 0x24003000000L) != 0) {
            CustomBindings.bindTextWatcher(this.codigoIndicacao, modelDadosPessoaisTextWatcherCodIndicacao);
        }
        if ((dirtyFlags & 0x28003000000L) != 0) {
            CustomBindings.setFilters(this.codigoIndicacao, modelDadosPessoaisInputFilters);
        }
        // TextViewBindingAdapter.setText compares the new text with what the view already shows
        // and leaves the view alone when they are equal. Echoing typed text back from the model
        // therefore does not reset the field.
        if ((dirtyFlags & 0x30003000000L) != 0) {
            TextViewBindingAdapter.setText(this.codigoIndicacao, modelDadosPessoaisCodigoIndicacao);
        }
        // Only bit 41 attaches the inverse listeners, so they are installed on the first pass
        // after construction and on later invalidateAll calls, not on a model swap. They read
        // mModel each time they fire, so they follow a new model anyway.
        if ((dirtyFlags & 0x20000000000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.codigoIndicacao, null, null, null, codigoIndicacaoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.confirmacaoSenha, null, null, null, confirmacaoSenhaandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cpf, null, null, null, cpfandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.email, null, null, null, emailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.genero, null, null, null, generoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mei, null, null, null, meiandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.nomeCompleto, null, null, null, nomeCompletoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pix, null, null, null, pixandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.senha, null, null, null, senhaandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.telefone, null, null, null, telefoneandroidTextAttrChanged);
        }
        // Bit 33 or the shared bits rewrite the confirmation text; its watcher is rebound
        // separately under bit 34 just below.
        if ((dirtyFlags & 0x20203000000L) != 0) {
            TextViewBindingAdapter.setText(this.confirmacaoSenha, modelDadosPessoaisConfirmacaoSenha);
        }
        if ((dirtyFlags & 0x20403000000L) != 0) {
            CustomBindings.bindTextWatcher(this.confirmacaoSenha, modelDadosPessoaisTextWatcherConfirmacaoSenha);
        }
        // Focus listeners for ten fields come from the model. With no model, each is passed as
        // null.
        if ((dirtyFlags & 0x20002000000L) != 0) {
            CustomBindings.bindFocusChange(this.confirmacaoSenha, modelOnFocusConfirmacaoSenha);
            CustomBindings.bindFocusChange(this.cpf, modelOnFocusCPF);
            // dataNascimento and genero use the perform-click variant with true, unlike the plain
            // focus binding used for the other eight fields.
            CustomBindings.bindFocusChangePerformClick(this.dataNascimento, modelOnFocusDataNascimento, true);
            CustomBindings.bindFocusChange(this.email, modelOnFocusEmail);
            CustomBindings.bindFocusChangePerformClick(this.genero, modelOnFocusGenero, true);
            CustomBindings.bindFocusChange(this.mei, modelOnFocusCNPJ);
            CustomBindings.bindFocusChange(this.nomeCompleto, modelOnFocusNomeCompleto);
            CustomBindings.bindFocusChange(this.pix, modelOnFocusPix);
            CustomBindings.bindFocusChange(this.senha, modelOnFocusSenha);
            CustomBindings.bindFocusChange(this.telefone, modelOnFocusTelefone);
        }
        if ((dirtyFlags & 0x2000b000000L) != 0) {
            TextViewBindingAdapter.setText(this.cpf, modelDadosPessoaisCpf);
        }
        // CPF, MEI and telefone receive watcher instantiators rather than watchers, handed to
        // bindTextWeakRefWatcher on bits 41, 25 or 24.
        if ((dirtyFlags & 0x20003000000L) != 0) {
            CustomBindings.bindTextWeakRefWatcher(this.cpf, modelDadosPessoaisCpfTextWatcherInstantiator);
            CustomBindings.bindTextWeakRefWatcher(this.mei, modelDadosPessoaisCnpjTextWatcherInstantiator);
            CustomBindings.bindTextWeakRefWatcher(this.telefone, modelDadosPessoaisTelefoneContatoTextWatcherInstantiator);
        }
        // The date text is rebuilt from the Date value whenever dataNascimento (bit 19), the model
        // or the fields object changes.
        if ((dirtyFlags & 0x20003080000L) != 0) {
            CustomBindings.bindTextViewDate(this.dataNascimento, modelDadosPessoaisDataNascimentoValue, "", null);
        }
        // Receives the ObservableFields themselves rather than their values, both dataNascimento
        // and maxDate. Bit 5 reaches this call even though it skips the text update above.
        if ((dirtyFlags & 0x20003080020L) != 0) {
            CustomBindings.bindTextViewDateClicks(this.dataNascimento, modelDadosPessoaisDataNascimento, modelDadosPessoaisMaxDate, null, 0);
        }
        if ((dirtyFlags & 0x20043000000L) != 0) {
            TextViewBindingAdapter.setText(this.email, modelDadosPessoaisEmail);
        }
        if ((dirtyFlags & 0x20803000000L) != 0) {
            TextViewBindingAdapter.setText(this.genero, modelDadosPessoaisGenero);
        }
        // One boolean shows or hides all three password-related containers together, so they can
        // never disagree.
        if ((dirtyFlags & 0x20003000400L) != 0) {
            this.mboundView15.setVisibility(senhaVisibility);
            this.txtFieldConfirmacaoSenha.setVisibility(senhaVisibility);
            this.txtFieldSenha.setVisibility(senhaVisibility);
        }
        if ((dirtyFlags & 0x20013000000L) != 0) {
            TextViewBindingAdapter.setText(this.mei, modelDadosPessoaisCnpj);
        }
        if ((dirtyFlags & 0x20007000000L) != 0) {
            TextViewBindingAdapter.setText(this.nomeCompleto, modelDadosPessoaisNome);
        }
        if ((dirtyFlags & 0x21003000000L) != 0) {
            TextViewBindingAdapter.setText(this.pix, modelDadosPessoaisPix);
        }
        if ((dirtyFlags & 0x22003000000L) != 0) {
            CustomBindings.bindTextWatcher(this.pix, modelDadosPessoaisTextWatcherPix);
        }
        if ((dirtyFlags & 0x20083000000L) != 0) {
            TextViewBindingAdapter.setText(this.senha, modelDadosPessoaisSenha);
        }
        if ((dirtyFlags & 0x20103000000L) != 0) {
            CustomBindings.bindTextWatcher(this.senha, modelDadosPessoaisTextWatcherSenha);
        }
        if ((dirtyFlags & 0x20023000000L) != 0) {
            TextViewBindingAdapter.setText(this.telefone, modelDadosPessoaisTelefoneContato);
        }
        // The error state is enabled first, from the null test, and then the Integer value is
        // passed on to CustomBindings.setError.
        if ((dirtyFlags & 0x20003000004L) != 0) {
            this.txtDataNascimento.setErrorEnabled(modelDadosPessoaisDataNascimentoErrorNotNull);
            CustomBindings.setError(this.txtDataNascimento, modelDadosPessoaisDataNascimentoErrorValue);
        }
        // Seven layouts follow edit-active directly, and an unset value disables them all. CPF and
        // pix follow their own rules below.
        if ((dirtyFlags & 0x20002002000L) != 0) {
            this.txtDataNascimento.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldCodigoIndicacao.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldEmail.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldMEI.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldNomeCompleto.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldTelefone.setEnabled(modelIsEditActiveUnboxed);
            this.txtGenero.setEnabled(modelIsEditActiveUnboxed);
        }
        if ((dirtyFlags & 0x20003000080L) != 0) {
            this.txtFieldCPF.setErrorEnabled(modelDadosPessoaisCpfErrorNotNull);
            CustomBindings.setError(this.txtFieldCPF, modelDadosPessoaisCpfErrorValue);
        }
        // CPF is enabled exactly when not in edit mode, which can be the opposite of the seven
        // layouts above.
        if ((dirtyFlags & 0x20002004000L) != 0) {
            this.txtFieldCPF.setEnabled(txtFieldCPFEnabled);
        }
        // The String error goes straight to TextInputLayout.setError, while the other layouts pass
        // Integer values through CustomBindings.setError.
        if ((dirtyFlags & 0x20003000001L) != 0) {
            this.txtFieldCodigoIndicacao.setErrorEnabled(modelDadosPessoaisCodigoIndicacaoErrorNotNull);
            this.txtFieldCodigoIndicacao.setError(modelDadosPessoaisCodigoIndicacaoErrorValue);
        }
        // Applies the visibility computed from isPermitirIndicacao on the same bits 41, 25 and 6
        // that produced it.
        if ((dirtyFlags & 0x20002000040L) != 0) {
            this.txtFieldCodigoIndicacao.setVisibility(txtFieldCodigoIndicacaoVisibility);
        }
        if ((dirtyFlags & 0x20003010000L) != 0) {
            this.txtFieldConfirmacaoSenha.setErrorEnabled(modelDadosPessoaisConfirmacaoSenhaErrorNotNull);
            CustomBindings.setError(this.txtFieldConfirmacaoSenha, modelDadosPessoaisConfirmacaoSenhaErrorValue);
        }
        if ((dirtyFlags & 0x20003040000L) != 0) {
            this.txtFieldEmail.setErrorEnabled(modelDadosPessoaisEmailErrorNotNull);
            CustomBindings.setError(this.txtFieldEmail, modelDadosPessoaisEmailErrorValue);
        }
        if ((dirtyFlags & 0x20003000800L) != 0) {
            this.txtFieldMEI.setErrorEnabled(modelDadosPessoaisCnpjErroNotNull);
            CustomBindings.setError(this.txtFieldMEI, modelDadosPessoaisCnpjErroValue);
        }
        if ((dirtyFlags & 0x20002020000L) != 0) {
            this.txtFieldMEI.setVisibility(txtFieldMEIVisibility);
        }
        if ((dirtyFlags & 0x20003008000L) != 0) {
            this.txtFieldNomeCompleto.setErrorEnabled(modelDadosPessoaisNomeErrorNotNull);
            CustomBindings.setError(this.txtFieldNomeCompleto, modelDadosPessoaisNomeErrorValue);
        }
        if ((dirtyFlags & 0x20002800000L) != 0) {
            this.txtFieldPix.setVisibility(txtFieldPixVisibility);
        }
        if ((dirtyFlags & 0x20003000100L) != 0) {
            this.txtFieldPix.setErrorEnabled(modelDadosPessoaisPixErrorNotNull);
            CustomBindings.setError(this.txtFieldPix, modelDadosPessoaisPixErrorValue);
        }
        // Pix enablement uses the combined value from after the read phase, on the same five bits
        // 41, 25, 24, 14 and 13.
        if ((dirtyFlags & 0x20003006000L) != 0) {
            this.txtFieldPix.setEnabled(txtFieldPixEnabled);
        }
        if ((dirtyFlags & 0x20003000008L) != 0) {
            this.txtFieldSenha.setErrorEnabled(modelDadosPessoaisSenhaErrorNotNull);
            CustomBindings.setError(this.txtFieldSenha, modelDadosPessoaisSenhaErrorValue);
        }
        if ((dirtyFlags & 0x20003100000L) != 0) {
            this.txtFieldTelefone.setErrorEnabled(modelDadosPessoaisTelefoneContatoErrorNotNull);
            CustomBindings.setError(this.txtFieldTelefone, modelDadosPessoaisTelefoneContatoErrorValue);
        }
        if ((dirtyFlags & 0x20003001000L) != 0) {
            this.txtGenero.setErrorEnabled(modelDadosPessoaisGeneroErrorNotNull);
            CustomBindings.setError(this.txtGenero, modelDadosPessoaisGeneroErrorValue);
        }
        // Each password rule sets its status view's background through
        // BindingAdapters.setBackgroundResource, and a null LiveData value arrives as false.
        if ((dirtyFlags & 0x20003000010L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusEspecial, modelDadosPessoaisIsSenhaCaractereEspecialValidValue);
        }
        if ((dirtyFlags & 0x20003000002L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusMaiusculo, modelDadosPessoaisIsSenhaCaractereMaiusculoValidValue);
        }
        if ((dirtyFlags & 0x20003000200L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusMinusculo, modelDadosPessoaisIsSenhaCaractereMinusculoValidValue);
        }
        if ((dirtyFlags & 0x20003400000L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusNumero, modelDadosPessoaisIsSenhaMinimoNumeroValidValue);
        }
        if ((dirtyFlags & 0x20003200000L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusTamanhoMinimo, modelDadosPessoaisIsSenhaTamanhoMinimoValidValue);
        }
    }
}
