/*
 * Keeps one photo page's subtitle, description, photo frame and capture label in step with a
 * CadastroFotoViewModel. setModel and each LiveData change OR a bit into mDirtyFlags and request a
 * rebind. executeBindings takes and clears the flags under the lock, re-registers the current
 * model's five LiveData and reads their values. It then updates only the views whose own bit, or
 * the model bit or the full-invalidate bit, is set.
 */
package br.com.rensalio.taxi.drivermachine.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;

/**
 * Binds one photo page to a CadastroFotoViewModel. Bits 0–4 are the observed LiveData (subtitle,
 * description, chosen photo, capture icon, capture label), bit 5 the model and bit 6 means
 * invalidate everything. LiveData changes only arrive once a lifecycle owner is set.
 */
public class FragmentCadastroFotoCapturaBindingImpl extends FragmentCadastroFotoCapturaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the photo frame is looked up by id, as slot 6 of the seven slots passed to
        // mapBindings.
        sViewsWithIds.put(R.id.layFoto, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to bit 6.
     */
    private long mDirtyFlags = -1L;

    public FragmentCadastroFotoCapturaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroFotoCapturaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, one per observed LiveData. They match the registration indexes 0–4
        // used in executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            );
        this.imgFoto.setTag(null);
        this.imgSemFoto.setTag(null);
        this.layCapturarFotoLabel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 6 is in every view mask below, so it alone makes all five view groups rerun.
                mDirtyFlags = 0x40L;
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
            setModel((CadastroFotoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable CadastroFotoViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 5 is also in every view mask, so a new model, or null, refreshes all five
            // groups.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(br.com.rensalio.taxi.drivermachine.BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value notices from slots 0–4 count. For example, the chosen photo in slot 2
        // sets 1<<2 = 0x4, which selects only the photo branch.
        if (localFieldId <= 4 && fieldId == br.com.rensalio.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CadastroFotoViewModel model = mModel;
        // With no model, an array of nulls unregisters every slot and leaves every value null.
        LiveData<?>[] observed = model == null ? new LiveData<?>[5] : new LiveData<?>[]{model.stringSubtitulo,
                model.stringDescricao, model.drawableFotoEscolhida, model.addIcon, model.stringEnviarFoto};
        Object[] values = new Object[5];
        for (int i = 0; i < 5; i++) {
            // Registering again on each pass moves observation onto the current model's LiveData
            // and drops any left from an earlier model.
            updateLiveDataRegistration(i, observed[i]);
            values[i] = observed[i] != null ? observed[i].getValue() : null;
        }

        // 0x61 combines the model bit 0x20, the full bit 0x40 and slot 0's bit 0x1. A subtitle
        // change alone (0x1) therefore skips the other four branches.
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, (String) values[0]);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, (String) values[1]);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The chosen photo replaces the empty placeholder; with none, the placeholder shows.
            Drawable foto = (Drawable) values[2];
            this.imgFoto.setImageDrawable(foto);
            // Exactly one of the two images is visible at any time.
            this.imgFoto.setVisibility(foto != null ? View.VISIBLE : View.GONE);
            this.imgSemFoto.setVisibility(foto == null ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Puts the capture icon at the start edge and clears the top, end and bottom
            // drawables. A null icon removes it.
            this.layCapturarFotoLabel.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) values[3], null, null, null);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.layCapturarFotoLabel, (String) values[4]);
        }
    }
}
