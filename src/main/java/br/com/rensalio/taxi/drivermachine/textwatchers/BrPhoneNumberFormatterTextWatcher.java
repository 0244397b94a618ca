/*
 * Reformats a phone field after each change. It keeps only the digits, cuts them to 11, formats
 * them with the "celular" rule and writes the result back only if it differs from what is there.
 */
package br.com.rensalio.taxi.drivermachine.textwatchers;

import android.text.Editable;
import android.widget.EditText;

import br.com.rensalio.taxi.drivermachine.util.PixKeyValidator;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.lang.ref.WeakReference;

/**
 * Formata telefones brasileiros enquanto são digitados: "(11) 3456-7890" ou "(11) 93456-7890".
 */
public class BrPhoneNumberFormatterTextWatcher extends WeakEditTextReferenceTextWatcher {

    /**
     * Set while replace runs, because replace calls afterTextChanged again.
     */
    private boolean editando;

    public BrPhoneNumberFormatterTextWatcher(WeakReference<EditText> editTextWeakReference) {
        super(editTextWeakReference);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editando) return;
        String digitos = Util.extractOnlyNumbers(editable.toString());
        // A 12-digit paste such as 119345678901 keeps its first 11 digits, 11934567890.
        if (digitos.length() > 11) digitos = digitos.substring(0, 11);
        String formatado = PixKeyValidator.formatarCampo(digitos, "celular");
        if (!formatado.equals(editable.toString())) {
            editando = true;
            editable.replace(0, editable.length(), formatado);
            editando = false;
        }
    }
}
