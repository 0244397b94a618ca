/*
 * Rewrites the field with the mask after each change, and writes only when the masked text
 * differs.
 */
package br.com.rensalio.taxi.drivermachine.textwatchers;

import android.text.Editable;
import android.widget.EditText;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.MaskEnum;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.lang.ref.WeakReference;

/**
 * Aplica a máscara (CPF, CNPJ, CEP) enquanto o texto é digitado.
 */
public class MaskWeakEditTextReferenceTextWatcher extends WeakEditTextReferenceTextWatcher {

    /**
     * Supplies the pattern string that Util.applyMask lays over the typed text.
     */
    private final MaskEnum mask;
    private boolean editando;

    public MaskWeakEditTextReferenceTextWatcher(WeakReference<EditText> editTextWeakReference, MaskEnum mask) {
        super(editTextWeakReference);
        this.mask = mask;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editando) return;
        String formatado = Util.applyMask(editable.toString(), mask.getMask());
        // Skipping equal text avoids a useless replace and ends the second pass that the replace
        // triggers.
        if (!formatado.equals(editable.toString())) {
            // replace calls afterTextChanged again; the flag stops the recursion.
            editando = true;
            editable.replace(0, editable.length(), formatado);
            editando = false;
        }
    }
}
