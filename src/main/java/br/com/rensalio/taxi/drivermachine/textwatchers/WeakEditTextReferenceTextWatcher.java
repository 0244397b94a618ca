package br.com.rensalio.taxi.drivermachine.textwatchers;

import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Base dos watchers que guardam o EditText por referência fraca, para não prendê-lo na memória.
 */
public abstract class WeakEditTextReferenceTextWatcher implements TextWatcher {

    /**
     * Subclasses must read the EditText through get() and handle null once the view has been
     * collected.
     */
    protected final WeakReference<EditText> editTextWeakReference;

    public WeakEditTextReferenceTextWatcher(WeakReference<EditText> editTextWeakReference) {
        this.editTextWeakReference = editTextWeakReference;
    }

    /**
     * Left empty: subclasses react only in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
