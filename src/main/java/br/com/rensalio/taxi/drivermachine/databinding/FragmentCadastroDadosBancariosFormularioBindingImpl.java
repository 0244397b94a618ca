/*
 * Keeps eight bank-data text fields and their input layouts in step with a
 * CadastroDadosBancariosViewModel, in both directions. setModel and onFieldChange OR bits into
 * mDirtyFlags, and requestRebind later runs executeBindings. That method takes and clears those
 * bits, then re-applies only the view properties whose mask they touch. Text, errors, focus
 * listeners and enabled state come from the form fields object and the view model. One inverse
 * listener per field writes typed text back through the matching setter in SETTERS. Views,
 * setters, error observables and dirty bits all share the index i, so every per-field array must
 * keep the same field order.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import br.com.rensalio.taxi.drivermachine.viewmodels.CustomBindings;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Binds the bank-data form to a CadastroDadosBancariosViewModel. The eight fields are handled in
 * layout order (holder, bank, branch, branch digit, account, account digit, income, occupation).
 * Bits 0–7 are their error fields, bit 8 isEditActive, bit 9 the form fields object as a whole,
 * bit 10 the model, bit 11 any single property of getDadosBancarios() and bit 12 means invalidate
 * everything.
 */
public class FragmentCadastroDadosBancariosFormularioBindingImpl extends FragmentCadastroDadosBancariosFormularioBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Indexed like campos and layouts. Entry 3 is setDvAgencia because the fourth pair,
     * bindings[7] and bindings[8], is the branch digit; reordering one list without the others
     * would store text in the wrong property.
     */
    private static final List<BiConsumer<CadastroDadosBancariosFields, String>> SETTERS = Arrays.asList(
            CadastroDadosBancariosFields::setNomeCompleto, CadastroDadosBancariosFields::setNumeroBanco,
            CadastroDadosBancariosFields::setNumeroAgencia, CadastroDadosBancariosFields::setDvAgencia,
            CadastroDadosBancariosFields::setNumeroConta, CadastroDadosBancariosFields::setDvConta,
            CadastroDadosBancariosFields::setRendaMensal, CadastroDadosBancariosFields::setOcupacaoProfissional);
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Index i here matches error observable i, registration slot i and dirty bit 1 << i.
     */
    private final EditText[] campos = new EditText[8];
    private final TextInputLayout[] layouts = new TextInputLayout[8];
    // Inverse Binding Event Handlers: each copies its field's typed text into the form fields.
    private final InverseBindingListener[] textAttrChanged = new InverseBindingListener[8];

    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows it to the full-pass bit. It is guarded by the instance lock because
     * callbacks write it as well as the binding pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentCadastroDadosBancariosFormularioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen mapped views: the root FrameLayout at 0, then eight layout and text pairs at
        // 1–16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroDadosBancariosFormularioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 reserves observable slots 0–9: eight error fields, the isEditActive LiveData and the
        // form fields object. The views go to the base class in its own parameter order.
        super(bindingComponent, root, 10
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // For i = 0 the pair is bindings[1] and bindings[2]; for i = 7 it is bindings[15] and
        // bindings[16].
        for (int i = 0; i < 8; i++) {
            // Each field's layout comes right before its text view in the layout.
            layouts[i] = (TextInputLayout) bindings[2 * i + 1];
            campos[i] = (EditText) bindings[2 * i + 2];
            layouts[i].setTag(null);
            campos[i].setTag(null);
            // Copied to a final local so each lambda keeps its own index.
            final int campo = i;
            textAttrChanged[i] = () -> {
                // mModel is read when the text changes, not when the listener is built, so a model
                // set later through setModel is still written to. With no model or no form fields
                // object, the typed text is dropped.
                CadastroDadosBancariosViewModel model = mModel;
                if (model != null && model.getDadosBancarios() != null) {
                    SETTERS.get(campo).accept(model.getDadosBancarios(), TextViewBindingAdapter.getTextString(campos[campo]));
                }
            };
        }
        setRootTag(root);
        // The full-pass bit makes the first executeBindings fill every view and attach the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing because bit 12 is in every mask executeBindings tests,
                // so other pending bits change nothing.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (br.com.rensalio.taxi.drivermachine.BR.model == variableId) {
            setModel((CadastroDadosBancariosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable CadastroDadosBancariosViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 10 re-applies errors, texts, focus listeners and enabled state; only the text
            // watchers wait for a full pass.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.model);
        super.requestRebind();
    }

    /**
     * Observables 0–8 only count whole-object notifications; the form fields object (9) marks bit 9
     * for BR._all and bit 11 for any single property.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        long flag;
        // Example: error field 3 notifying with BR._all gives 1 << 3 = 0x8. The form fields object
        // gives 1 << 9 = 0x200 with BR._all and 0x800 with any property id. Single-property
        // notifications from slots 0–8 return false and mark nothing.
        if (localFieldId == 9 && fieldId != br.com.rensalio.taxi.drivermachine.BR._all) {
            flag = 0x800L;
        } else if (localFieldId <= 9 && fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            flag = 1L << localFieldId;
        } else {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= flag;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change signalled while views are being
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CadastroDadosBancariosViewModel model = mModel;
        CadastroDadosBancariosFields f = model != null ? model.getDadosBancarios() : null;
        // Registrations are refreshed on every pass, whatever the flags, so the binding keeps
        // watching the current form fields object and its current error fields.
        updateRegistration(9, f);
        // Without a form fields object the arrays hold defaults: null errors clear every layout's
        // error, and null texts empty the fields. False editable leaves each layout's enablement
        // to isEditActive alone.
        ObservableField<?>[] erros = f == null ? new ObservableField<?>[8] : new ObservableField<?>[]{
                f.nomeCompletoError, f.numeroBancoError, f.numeroAgenciaError, f.dvAgenciaErro,
                f.numeroContaError, f.dvContaError, f.rendaMensalError, f.ocupacaoProfissionalError};
        String[] textos = f == null ? new String[8] : new String[]{f.getNomeCompleto(), f.getNumeroBanco(),
                f.getNumeroAgencia(), f.getDvAgencia(), f.getNumeroConta(), f.getDvConta(), f.getRendaMensal(),
                f.getOcupacaoProfissional()};
        boolean[] editable = f == null ? new boolean[8] : new boolean[]{f.isNomeCompletoEditable(),
                f.isNumeroBancoEditable(), f.isNumeroAgenciaEditable(), f.isDvAgenciaEditable(),
                f.isNumeroContaEditable(), f.isDvContaEditable(), f.isRendaMensalEditable(),
                f.isOcupacaoProfissionalEditable()};
        // The branch check digit has no validation, so no focus listener.
        View.OnFocusChangeListener[] onFocus = model == null ? new View.OnFocusChangeListener[8] : new View.OnFocusChangeListener[]{
                model.getOnFocusNomeCompleto(), model.getOnFocusNumeroBanco(), model.getOnFocusNumeroAgencia(), null,
                model.getOnFocusNumeroConta(), model.getOnFocusDvConta(), model.getOnFocusRendaMensal(),
                model.getOnFocusOcupacaoProfissional()};
        LiveData<Boolean> modelIsEditActive = model != null ? model.getIsEditActive() : null;
        updateLiveDataRegistration(8, modelIsEditActive);
        // safeUnbox turns a missing model, LiveData or value into false.
        boolean modelIsEditActiveUnboxed = ViewDataBinding.safeUnbox(modelIsEditActive != null ? modelIsEditActive.getValue() : null);

        for (int i = 0; i < 8; i++) {
            updateRegistration(i, erros[i]);
            // 0x1600 is bits 9, 10 and 12. Example: for i = 4, a change to its own error sets
            // 0x10, which passes; a single-property change (0x800) leaves errors alone.
            if ((dirtyFlags & ((1L << i) | 0x1600L)) != 0) {
                Integer erro = erros[i] != null ? (Integer) erros[i].get() : null;
                layouts[i].setErrorEnabled(erro != null);
                CustomBindings.setError(layouts[i], erro);
            }
            // 0x1e00 adds bit 11, so any property change of the form fields object rewrites all
            // eight texts. The adapter skips text equal to what is shown, so unchanged fields do
            // not fire their inverse listeners again.
            if ((dirtyFlags & 0x1e00L) != 0) {
                TextViewBindingAdapter.setText(campos[i], textos[i]);
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                // Attached only on a full invalidation.
                TextViewBindingAdapter.setTextWatcher(campos[i], null, null, null, textAttrChanged[i]);
            }
            // Focus listeners come from the view model itself, so only a new model (bit 10) or a
            // full pass replaces them.
            if ((dirtyFlags & 0x1400L) != 0) {
                CustomBindings.bindFocusChange(campos[i], onFocus[i]);
            }
            // 0x1f00 is bits 8–12, so an isEditActive change alone (0x100) re-enables or disables
            // every layout.
            if ((dirtyFlags & 0x1f00L) != 0) {
                // A field stays open while editing is active, or when it was empty in the loaded data.
                layouts[i].setEnabled(modelIsEditActiveUnboxed || editable[i]);
            }
        }
    }
}
