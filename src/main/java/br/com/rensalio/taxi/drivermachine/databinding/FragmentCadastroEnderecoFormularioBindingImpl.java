/*
 * Keeps the address form's text fields, error layouts and enabled state in step with a
 * CadastroEnderecoViewModel, and writes typed text back into the address fields object. setModel
 * and onFieldChange OR bits into mDirtyFlags. executeBindings snapshots those bits, reads from the
 * model only what they require, then applies each group of view updates under its own mask. Six
 * inverse listeners, which find the address through modelEndereco when text changes, copy input
 * back; state and city only receive text, errors and focus handling. Each value is read under a
 * mask that covers every mask where it is applied, so a skipped read never pushes a default null
 * into a view.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MediatorLiveData;

import br.com.rensalio.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.rensalio.taxi.drivermachine.viewmodels.CustomBindings;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel;

/**
 * Binds the address form to a CadastroEnderecoViewModel. Bits 0–4 are the error fields, bit 5
 * isEditActive, bit 6 the form fields object as a whole, bit 7 the model, bit 8 any single property
 * of getEndereco() and bit 9 means invalidate everything. The "email" view is the complement field.
 * State and city enablement is driven by the fragment, not here.
 */
public class FragmentCadastroEnderecoFormularioBindingImpl extends FragmentCadastroEnderecoFormularioBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener bairroandroidTextAttrChanged = () -> {
        // Looks up the address object when the text changes, so a model set after construction is
        // still written to. With no model or no address, the input is dropped.
        CadastroEnderecoFields endereco = modelEndereco();
        if (endereco != null) endereco.setBairro(TextViewBindingAdapter.getTextString(bairro));
    };
    private InverseBindingListener cepandroidTextAttrChanged = () -> {
        CadastroEnderecoFields endereco = modelEndereco();
        if (endereco != null) endereco.setCep(TextViewBindingAdapter.getTextString(cep));
    };
    private InverseBindingListener emailandroidTextAttrChanged = () -> {
        CadastroEnderecoFields endereco = modelEndereco();
        if (endereco != null) endereco.setComplemento(TextViewBindingAdapter.getTextString(email));
    };
    private InverseBindingListener enderecoandroidTextAttrChanged = () -> {
        CadastroEnderecoFields endereco = modelEndereco();
        // this.endereco names the view, because the local endereco declared above shadows the
        // field inside this lambda.
        if (endereco != null) endereco.setEndereco(TextViewBindingAdapter.getTextString(this.endereco));
    };
    private InverseBindingListener numeroandroidTextAttrChanged = () -> {
        CadastroEnderecoFields endereco = modelEndereco();
        if (endereco != null) endereco.setNumero(TextViewBindingAdapter.getTextString(numero));
    };
    private InverseBindingListener referenciaEnderecoandroidTextAttrChanged = () -> {
        CadastroEnderecoFields endereco = modelEndereco();
        if (endereco != null) endereco.setReferenciaEndereco(TextViewBindingAdapter.getTextString(referenciaEndereco));
    };

    private long mDirtyFlags = -1L;

    public FragmentCadastroEnderecoFormularioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen mapped views: the root at 0, then eight layout and text pairs at 1–16. The
        // super call passes them in its own parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroEnderecoFormularioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 reserves observable slots 0–6: five error fields, isEditActive and the address object.
        super(bindingComponent, root, 7
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Starts at 1 because the root was handled above; this clears the tags of all sixteen
        // field views.
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reads mModel on each call rather than caching it. All six inverse listeners share it.
     */
    private CadastroEnderecoFields modelEndereco() {
        return mModel != null ? mModel.getEndereco() : null;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because bit 9 is in every mask executeBindings tests, so
                // no other pending bit changes the outcome.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first pass: mDirtyFlags starts at -1, and the
        // constructor then sets bit 9.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other variable id returns false and leaves the binding untouched.
        boolean variableSet = true;
        if (br.com.rensalio.taxi.drivermachine.BR.model == variableId) {
            setModel((CadastroEnderecoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable CadastroEnderecoViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 7 re-reads the address object, watchers, focus listeners and isEditActive; the
            // text-to-model listeners wait for a full pass.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.model);
        super.requestRebind();
    }

    /**
     * Observables 0–5 only count whole-object notifications; the form fields object (6) marks bit
     * 6 for BR._all and bit 8 for any single property.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        long flag;
        // Example: bairroError (slot 2) notifying with BR._all gives 1 << 2 = 0x4. The address
        // object gives 0x40 with BR._all and 0x100 with a property id. Single-property
        // notifications from slots 0–5 return false.
        if (localFieldId == 6 && fieldId != br.com.rensalio.taxi.drivermachine.BR._all) {
            flag = 0x100L;
        } else if (localFieldId <= 6 && fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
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
            // Snapshot and clear under the lock, so changes signalled during the pass set bits for
            // the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CadastroEnderecoViewModel model = mModel;
        // Every value starts as null or false. A block whose mask is skipped leaves it so, and the
        // matching apply step is skipped as well.
        CadastroEnderecoFields modelEndereco = null;
        ObservableField<Integer> modelEnderecoCepError = null;
        ObservableField<Integer> modelEnderecoEnderecoError = null;
        ObservableField<Integer> modelEnderecoBairroError = null;
        ObservableField<Integer> modelEnderecoCidadeError = null;
        ObservableField<Integer> modelEnderecoEstadoError = null;
        Integer modelEnderecoCepErrorValue = null;
        Integer modelEnderecoEnderecoErrorValue = null;
        Integer modelEnderecoBairroErrorValue = null;
        Integer modelEnderecoCidadeErrorValue = null;
        Integer modelEnderecoEstadoErrorValue = null;
        String modelEnderecoCep = null;
        String modelEnderecoEndereco = null;
        String modelEnderecoNumero = null;
        String modelEnderecoComplemento = null;
        String modelEnderecoReferenciaEndereco = null;
        String modelEnderecoBairro = null;
        String modelEnderecoCidade = null;
        String modelEnderecoEstado = null;
        WeakEditTextWatcherInstantiator[] modelWeakEditTextWatcherInstantiators = null;
        View.OnFocusChangeListener modelOnFocusCEP = null;
        View.OnFocusChangeListener modelOnFocusEndereco = null;
        View.OnFocusChangeListener modelOnFocusBairro = null;
        View.OnFocusChangeListener modelOnFocusCidade = null;
        View.OnFocusChangeListener modelOnFocusEstado = null;
        MediatorLiveData<Boolean> modelIsEditActive = null;
        boolean modelIsEditActiveUnboxed = false;

        // 0x3df is every bit except 5, so an isEditActive-only change (0x20) skips the address
        // object, its registrations and its error values.
        if ((dirtyFlags & 0x3dfL) != 0) {
            if (model != null) {
                modelEndereco = model.getEndereco();
            }
            // Registering slot 6 on the current address object keeps its notifications arriving
            // here even after the model returns a different one.
            updateRegistration(6, modelEndereco);
            if (modelEndereco != null) {
                modelEnderecoCepError = modelEndereco.cepError;
                modelEnderecoEnderecoError = modelEndereco.enderecoError;
                modelEnderecoBairroError = modelEndereco.bairroError;
                modelEnderecoCidadeError = modelEndereco.cidadeError;
                modelEnderecoEstadoError = modelEndereco.estadoError;
                // 0x3c0 is bits 6–9. An error-only change such as 0x4 reads the error values but
                // leaves the eight texts unread.
                if ((dirtyFlags & 0x3c0L) != 0) {
                    modelEnderecoCep = modelEndereco.getCep();
                    modelEnderecoEndereco = modelEndereco.getEndereco();
                    modelEnderecoNumero = modelEndereco.getNumero();
                    modelEnderecoComplemento = modelEndereco.getComplemento();
                    modelEnderecoReferenciaEndereco = modelEndereco.getReferenciaEndereco();
                    modelEnderecoBairro = modelEndereco.getBairro();
                    modelEnderecoCidade = modelEndereco.getCidade();
                    modelEnderecoEstado = modelEndereco.getEstado();
                }
            }
            // Error registrations follow the address object. With no address they receive null, so
            // the previous error fields stop reporting here.
            updateRegistration(0, modelEnderecoCepError);
            updateRegistration(1, modelEnderecoEnderecoError);
            updateRegistration(2, modelEnderecoBairroError);
            updateRegistration(3, modelEnderecoCidadeError);
            updateRegistration(4, modelEnderecoEstadoError);
            if (modelEnderecoCepError != null) modelEnderecoCepErrorValue = modelEnderecoCepError.get();
            if (modelEnderecoEnderecoError != null) modelEnderecoEnderecoErrorValue = modelEnderecoEnderecoError.get();
            if (modelEnderecoBairroError != null) modelEnderecoBairroErrorValue = modelEnderecoBairroError.get();
            if (modelEnderecoCidadeError != null) modelEnderecoCidadeErrorValue = modelEnderecoCidadeError.get();
            if (modelEnderecoEstadoError != null) modelEnderecoEstadoErrorValue = modelEnderecoEstadoError.get();
        }
        // 0x280 is bits 7 and 9. Watchers and focus listeners belong to the view model itself, so
        // only a new model or a full pass fetches them again.
        if ((dirtyFlags & 0x280L) != 0) {
            if (model != null) {
                modelWeakEditTextWatcherInstantiators = model.getWeakEditTextWatcherInstantiators();
                modelOnFocusCEP = model.getOnFocusCEP();
                modelOnFocusEndereco = model.getOnFocusEndereco();
                modelOnFocusBairro = model.getOnFocusBairro();
                modelOnFocusCidade = model.getOnFocusCidade();
                modelOnFocusEstado = model.getOnFocusEstado();
            }
        }
        // 0x2a0 is bits 5, 7 and 9. safeUnbox maps a missing model, LiveData or value to false,
        // which disables the six layouts below.
        if ((dirtyFlags & 0x2a0L) != 0) {
            if (model != null) {
                modelIsEditActive = model.getIsEditActive();
            }
            updateLiveDataRegistration(5, modelIsEditActive);
            modelIsEditActiveUnboxed = ViewDataBinding.safeUnbox(modelIsEditActive != null ? modelIsEditActive.getValue() : null);
        }

        if ((dirtyFlags & 0x3c0L) != 0) {
            // Eight texts, including state and city. The adapter skips text equal to what is
            // shown, so unchanged fields do not fire their inverse listeners again.
            TextViewBindingAdapter.setText(this.cep, modelEnderecoCep);
            TextViewBindingAdapter.setText(this.endereco, modelEnderecoEndereco);
            TextViewBindingAdapter.setText(this.numero, modelEnderecoNumero);
            TextViewBindingAdapter.setText(this.email, modelEnderecoComplemento);
            TextViewBindingAdapter.setText(this.referenciaEndereco, modelEnderecoReferenciaEndereco);
            TextViewBindingAdapter.setText(this.bairro, modelEnderecoBairro);
            TextViewBindingAdapter.setText(this.estado, modelEnderecoEstado);
            TextViewBindingAdapter.setText(this.cidade, modelEnderecoCidade);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // The listeners that copy typed text back into the model are attached only on a full
            // invalidation.
            TextViewBindingAdapter.setTextWatcher(this.bairro, null, null, null, bairroandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cep, null, null, null, cepandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.email, null, null, null, emailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.endereco, null, null, null, enderecoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.numero, null, null, null, numeroandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.referenciaEndereco, null, null, null, referenciaEnderecoandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            // The CEP gets its mask and its lookup watcher; watchers are added, so only a new
            // model or a full pass adds them.
            CustomBindings.bindTextWeakRefWatcher(this.cep, modelWeakEditTextWatcherInstantiators);
            CustomBindings.bindFocusChange(this.cep, modelOnFocusCEP);
            CustomBindings.bindFocusChange(this.endereco, modelOnFocusEndereco);
            CustomBindings.bindFocusChange(this.bairro, modelOnFocusBairro);
            // State and city open a picker on click, so gaining focus performs the click.
            CustomBindings.bindFocusChangePerformClick(this.estado, modelOnFocusEstado, true);
            CustomBindings.bindFocusChangePerformClick(this.cidade, modelOnFocusCidade, true);
        }
        // 0x2c1 is the CEP error bit plus bits 6, 7 and 9. Bit 8 is left out, so a single-property
        // change rewrites texts but not errors; errors arrive through their own slots.
        if ((dirtyFlags & 0x2c1L) != 0) {
            // A null error value turns error display off on the layout.
            this.txtFieldCEP.setErrorEnabled(modelEnderecoCepErrorValue != null);
            CustomBindings.setError(this.txtFieldCEP, modelEnderecoCepErrorValue);
        }
        if ((dirtyFlags & 0x2c2L) != 0) {
            this.txtFieldEnderecp.setErrorEnabled(modelEnderecoEnderecoErrorValue != null);
            CustomBindings.setError(this.txtFieldEnderecp, modelEnderecoEnderecoErrorValue);
        }
        if ((dirtyFlags & 0x2c4L) != 0) {
            this.txtFieldBairro.setErrorEnabled(modelEnderecoBairroErrorValue != null);
            CustomBindings.setError(this.txtFieldBairro, modelEnderecoBairroErrorValue);
        }
        if ((dirtyFlags & 0x2c8L) != 0) {
            this.txtFieldCidade.setErrorEnabled(modelEnderecoCidadeErrorValue != null);
            CustomBindings.setError(this.txtFieldCidade, modelEnderecoCidadeErrorValue);
        }
        // Example: the state error notifying gives 0x10, which only 0x2d0 and the read mask 0x3df
        // match, so just txtFieldEstado is refreshed.
        if ((dirtyFlags & 0x2d0L) != 0) {
            this.txtFieldEstado.setErrorEnabled(modelEnderecoEstadoErrorValue != null);
            CustomBindings.setError(this.txtFieldEstado, modelEnderecoEstadoErrorValue);
        }
        // The number, complement and reference layouts have no error binding, yet still follow
        // isEditActive here.
        if ((dirtyFlags & 0x2a0L) != 0) {
            this.txtFieldCEP.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldEnderecp.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldNumero.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldComplemento.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldReferencia.setEnabled(modelIsEditActiveUnboxed);
            this.txtFieldBairro.setEnabled(modelIsEditActiveUnboxed);
        }
    }
}
