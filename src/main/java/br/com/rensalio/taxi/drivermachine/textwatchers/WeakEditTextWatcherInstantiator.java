package br.com.rensalio.taxi.drivermachine.textwatchers;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Cria o TextWatcher de um EditText, que o watcher guarda só por referência fraca.
 */
public interface WeakEditTextWatcherInstantiator {
    /**
     * Receives the reference already wrapped, so the watcher never holds the EditText strongly.
     */
    WeakEditTextReferenceTextWatcher instantiate(WeakReference<EditText> editTextWeakReference);
}
