/*
 * Keeps the vehicle form in step with a CadastroVeiculoViewModel: text fields, error states,
 * enabled states and visibility. It watches the model's form fields object, thirteen observable
 * fields inside it and the isEditActive LiveData, and each change ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the flags, re-registers the current fields
 * object's observables, and runs only the groups whose masks match. Typed text flows the other way
 * through the inverse listeners, which write into whatever fields object the model holds at that
 * moment.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.viewmodels.CustomBindings;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoFields;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;
import java.util.function.BiConsumer;

/**
 * Binds the vehicle form to a CadastroVeiculoViewModel. Bits 0–9 are the error fields (in the order
 * of errorLayouts), bit 10 the plate length filter, bit 11 the CNH expiry date, bit 12
 * isCorRequired, bit 13 isEditActive, bit 14 the form fields object as a whole, bit 15 the model,
 * bit 16 any single property of getDadosVeiculo() and bit 17 means invalidate everything.
 */
public class FragmentCadastroVeiculoFormularioBindingImpl extends FragmentCadastroVeiculoFormularioBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The empty view is the only view looked up by id, as slot 21 of the 22 slots passed to
        // mapBindings.
        sViewsWithIds.put(R.id.layEmptyView, 21);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Ordered like error bits 0–9. Error bit i, observed[i] and editable[i] all land on
     * errorLayouts[i].
     */
    private final TextInputLayout[] errorLayouts;
    // Inverse Binding Event Handlers (initialised after the super constructor has set the views)
    private final InverseBindingListener cnhandroidTextAttrChanged = inverse(cnh, CadastroVeiculoFields::setCnh);
    private final InverseBindingListener placaandroidTextAttrChanged = inverse(placa, CadastroVeiculoFields::setPlaca);
    private final InverseBindingListener modeloandroidTextAttrChanged = inverse(modelo, CadastroVeiculoFields::setModelo);
    private final InverseBindingListener anoandroidTextAttrChanged = inverse(ano, CadastroVeiculoFields::setAno);
    private final InverseBindingListener crlvandroidTextAttrChanged = inverse(crlv, CadastroVeiculoFields::setCrlv);

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to bit 17.
     */
    private long mDirtyFlags = -1L;
    // The form fields object whose plate watcher is already on the plate view.
    private CadastroVeiculoFields mPlacaWatcherOwner;

    public FragmentCadastroVeiculoFormularioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root, twenty bound views and the empty view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroVeiculoFormularioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fifteen local fields: indexes 0–12 for observable fields, 13 for isEditActive and 14 for
        // the fields object.
        super(bindingComponent, root, 15
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (android.view.View) bindings[21]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 1–20 are the bound views. Slot 21, the empty view, keeps its tag.
        for (int i = 1; i <= 20; i++) {
            ((View) bindings[i]).setTag(null);
        }
        errorLayouts = new TextInputLayout[]{txtFieldCNH, txtFieldVencimento, txtFieldPlaca, txtFieldModelo,
                txtFieldAno, txtFieldCor, txtFieldEstadoEmplacamento, txtFieldCidadeEmplacamento, txtFieldCRLV,
                txtVeiculoProprio};
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Copies the typed text into the form fields; runs after the views are set by the super
     * constructor. The text is dropped while no model is set.
     */
    private InverseBindingListener inverse(TextView view, BiConsumer<CadastroVeiculoFields, String> setter) {
        // mModel is read when the text changes, not when the listener is built, so text goes to
        // whichever model is set at that moment.
        return () -> {
            CadastroVeiculoViewModel model = mModel;
            if (model != null && model.getDadosVeiculo() != null) {
                setter.accept(model.getDadosVeiculo(), TextViewBindingAdapter.getTextString(view));
            }
        };
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 17 is in every mask below. A full invalidation therefore redoes every group,
                // including the write-back listener group that checks only this bit.
                mDirtyFlags = 0x20000L;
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
            setModel((CadastroVeiculoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable CadastroVeiculoViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 15 is in every group except the write-back listener group, so a new model
            // refreshes all bound state but keeps the listeners already attached.
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.model);
        super.requestRebind();
    }

    /**
     * Observables 0–13 only count whole-object notifications; the form fields object (14) marks
     * bit 14 for BR._all and bit 16 for any single property.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        long flag;
        // For example, a single-property notice from the fields object sets 0x10000, which only
        // the text group (0x3c000) and the editable group (0x3e000) check.
        if (localFieldId == 14 && fieldId != br.com.rensalio.taxi.drivermachine.BR._all) {
            flag = 0x10000L;
        } else if (localFieldId <= 14 && fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            // isEditActive in slot 13 arrives as BR._all and sets 0x2000, which only the editable
            // group checks. An error field in slot 3 sets 0x8, refreshing only the model error
            // layout.
            flag = 1L << localFieldId;
        } else {
            // Any other notice, such as a single-property notice from slots 0–13, needs no rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CadastroVeiculoViewModel model = mModel;
        // Null when no model is set. Every group below then binds empty or default values.
        CadastroVeiculoFields modelDadosVeiculo = model != null ? model.getDadosVeiculo() : null;
        // Registering on each pass moves observation onto the current fields object and releases
        // the previous one.
        updateRegistration(14, modelDadosVeiculo);
        // Stays all null without a fields object, so the loop below unregisters slots 0–12 and the
        // error loop clears every error.
        ObservableField<?>[] observed = new ObservableField<?>[14];
        if (modelDadosVeiculo != null) {
            observed = new ObservableField<?>[]{modelDadosVeiculo.cnhError, modelDadosVeiculo.cnhVencimentoError,
                    modelDadosVeiculo.placaError, modelDadosVeiculo.modeloError, modelDadosVeiculo.anoError,
                    modelDadosVeiculo.corError, modelDadosVeiculo.ufEmplacamentoError,
                    modelDadosVeiculo.cidadeEmplacamentoError, modelDadosVeiculo.crlvError,
                    modelDadosVeiculo.veiculoProprioError, modelDadosVeiculo.placaFilter,
                    modelDadosVeiculo.getCnhVencimento(), modelDadosVeiculo.getIsCorRequired(), null};
        }
        // Element 13 of the array is never read. Slot 13 belongs to the LiveData registered next.
        for (int i = 0; i < 13; i++) {
            updateRegistration(i, observed[i]);
        }
        LiveData<Boolean> modelIsEditActive = model != null ? model.getIsEditActive() : null;
        updateLiveDataRegistration(13, modelIsEditActive);
        // safeUnbox turns a missing model, missing LiveData or null value into false, so editing
        // counts as off until the LiveData holds true.
        boolean modelIsEditActiveUnboxed = ViewDataBinding.safeUnbox(modelIsEditActive != null ? modelIsEditActive.getValue() : null);

        for (int i = 0; i < 10; i++) {
            // For i = 2 the mask is 0x4 | 0x2c000. A plate error change, a new model or fields
            // object, or a full invalidation updates the plate layout, but a change to any other
            // error does not.
            if ((dirtyFlags & ((1L << i) | 0x2c000L)) != 0) {
                Integer erro = observed[i] != null ? (Integer) observed[i].get() : null;
                // Error display is on only while an error resource is present. Null turns it off
                // before the error is set.
                errorLayouts[i].setErrorEnabled(erro != null);
                CustomBindings.setError(errorLayouts[i], erro);
            }
        }
        // Bit 16 is included, so any single property change rewrites all nine texts from the
        // fields object.
        if ((dirtyFlags & 0x3c000L) != 0) {
            TextViewBindingAdapter.setText(this.cnh, modelDadosVeiculo != null ? modelDadosVeiculo.getCnh() : null);
            TextViewBindingAdapter.setText(this.placa, modelDadosVeiculo != null ? modelDadosVeiculo.getPlaca() : null);
            TextViewBindingAdapter.setText(this.modelo, modelDadosVeiculo != null ? modelDadosVeiculo.getModelo() : null);
            TextViewBindingAdapter.setText(this.ano, modelDadosVeiculo != null ? modelDadosVeiculo.getAno() : null);
            TextViewBindingAdapter.setText(this.cor, modelDadosVeiculo != null ? modelDadosVeiculo.getCor() : null);
            TextViewBindingAdapter.setText(this.estadoEmplacamento, modelDadosVeiculo != null ? modelDadosVeiculo.getUfEmplacamento() : null);
            TextViewBindingAdapter.setText(this.cidadeEmplacamento, modelDadosVeiculo != null ? modelDadosVeiculo.getCidadeEmplacamento() : null);
            TextViewBindingAdapter.setText(this.crlv, modelDadosVeiculo != null ? modelDadosVeiculo.getCrlv() : null);
            TextViewBindingAdapter.setText(this.veiculoProprio, modelDadosVeiculo != null ? modelDadosVeiculo.getVeiculoProprio() : null);
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            // The listeners that copy typed text back into the model are attached only on a full
            // invalidation.
            TextViewBindingAdapter.setTextWatcher(this.cnh, null, null, null, cnhandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.placa, null, null, null, placaandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.modelo, null, null, null, modeloandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.ano, null, null, null, anoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.crlv, null, null, null, crlvandroidTextAttrChanged);
        }
        // Runs on a filter change (bit 10) or a model, fields object or full change. A null filter
        // is passed when there is no fields object.
        if ((dirtyFlags & 0x2c400L) != 0) {
            CustomBindings.setFilter(this.placa, observed[10] != null ? (InputFilter) observed[10].get() : null);
        }
        if ((dirtyFlags & 0x2c800L) != 0) {
            // Both the date (bit 11) and its format come from the current fields object. Both are
            // null without one.
            CustomBindings.bindTextViewDate(this.validade, observed[11] != null ? (Date) observed[11].get() : null, "",
                    modelDadosVeiculo != null ? modelDadosVeiculo.dateFormat.get() : null);
        }
        // Only a new model, a new fields object or a full invalidation reaches this, and only when
        // a fields object exists.
        if ((dirtyFlags & 0x2c000L) != 0 && modelDadosVeiculo != null) {
            // The plate watcher is added, not replaced, so only a new form fields object adds it.
            if (modelDadosVeiculo != mPlacaWatcherOwner) {
                CustomBindings.bindTextWatcher(this.placa, modelDadosVeiculo.placaTextWatcher);
                mPlacaWatcherOwner = modelDadosVeiculo;
            }
            // Rebinds the date field's click with the current expiry date field and its maximum
            // and minimum bounds.
            CustomBindings.bindTextViewDateClicks(this.validade, modelDadosVeiculo.getCnhVencimento(), modelDadosVeiculo.maxDate, modelDadosVeiculo.minDate, 0);
        }
        if ((dirtyFlags & 0x2d000L) != 0) {
            // observed[12] is read only after the fields object check, so the all-null array is
            // never dereferenced. A missing or false flag hides the colour field.
            this.txtFieldCor.setVisibility(modelDadosVeiculo != null && ViewDataBinding.safeUnbox((Boolean) observed[12].get()) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x3e000L) != 0) {
            // A field stays open while editing is active, or when it was empty in the loaded data.
            boolean[] editable = modelDadosVeiculo == null ? new boolean[10] : new boolean[]{
                    modelDadosVeiculo.isCNHEditable(), modelDadosVeiculo.isCNHVencimentoEditable(),
                    modelDadosVeiculo.isPlacaEditable(), modelDadosVeiculo.isModeloEditable(),
                    modelDadosVeiculo.isAnoEditable(), modelDadosVeiculo.isCorEditable(),
                    modelDadosVeiculo.isUFEmplacamentoEditable(), modelDadosVeiculo.isCidadeEmplacamentoEditable(),
                    modelDadosVeiculo.isNumeroCrlvEditable(), modelDadosVeiculo.isVeiculoProprioEditable()};
            for (int i = 0; i < 10; i++) {
                // A field marked not editable stays disabled until isEditActive becomes true.
                // Without a fields object, all ten layouts follow isEditActive alone.
                errorLayouts[i].setEnabled(modelIsEditActiveUnboxed || editable[i]);
            }
        }
        // Only a new model or a full invalidation rebinds focus handlers and server-flag
        // visibility. A single field change leaves them as they are.
        if ((dirtyFlags & 0x28000L) != 0 && model != null) {
            CustomBindings.bindFocusChange(this.cnh, model.getOnFocusCNH());
            CustomBindings.bindFocusChange(this.placa, model.getOnFocusPlaca());
            CustomBindings.bindFocusChange(this.modelo, model.getOnFocusModelo());
            CustomBindings.bindFocusChange(this.ano, model.getOnFocusAno());
            CustomBindings.bindFocusChange(this.crlv, model.getOnFocusCrlv());
            // The picker fields open on click, so gaining focus performs the click.
            CustomBindings.bindFocusChangePerformClick(this.validade, model.getOnFocusValidade(), true);
            CustomBindings.bindFocusChangePerformClick(this.cor, model.getOnFocusCor(), true);
            CustomBindings.bindFocusChangePerformClick(this.estadoEmplacamento, model.getOnFocusEstadoEmplacamento(), true);
            CustomBindings.bindFocusChangePerformClick(this.cidadeEmplacamento, model.getOnFocusCidadeEmplacamento(), true);
            CustomBindings.bindFocusChangePerformClick(this.veiculoProprio, model.getOnFocusVeiculoProprio(), true);
            // The server flags are read, not observed: these mediators list themselves as their own
            // source, so observing one would feed it its own value without end. The step sets them
            // before the form is shown.
            this.txtFieldVencimento.setVisibility(ViewDataBinding.safeUnbox(model.isPermitirCNHTaxista().getValue()) ? View.VISIBLE : View.GONE);
            this.txtFieldCRLV.setVisibility(ViewDataBinding.safeUnbox(model.isExibirCrlv().getValue()) ? View.VISIBLE : View.GONE);
            this.txtVeiculoProprio.setVisibility(ViewDataBinding.safeUnbox(model.isExibirVeiculoProprio().getValue()) ? View.VISIBLE : View.GONE);
            // One flag shows or hides both the state and the city layouts together.
            int cidadeEmplacamentoVisibility = ViewDataBinding.safeUnbox(model.isExibirCidadeEmplacamento().getValue()) ? View.VISIBLE : View.GONE;
            this.txtFieldEstadoEmplacamento.setVisibility(cidadeEmplacamentoVisibility);
            this.txtFieldCidadeEmplacamento.setVisibility(cidadeEmplacamentoVisibility);
        }
    }
}
