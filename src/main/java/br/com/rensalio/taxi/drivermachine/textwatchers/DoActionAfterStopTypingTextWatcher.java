/*
 * Runs a callback with the field's text after typing pauses for delayMs. Every change cancels the
 * pending run and schedules a new one, so only the last pause fires.
 */
package br.com.rensalio.taxi.drivermachine.textwatchers;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.widget.EditText;

import br.com.rensalio.taxi.drivermachine.servico.core.ISimpleCallback;

import java.lang.ref.WeakReference;

/**
 * Chama a ação com o texto quando a digitação para por delayMs milissegundos.
 */
public class DoActionAfterStopTypingTextWatcher extends WeakEditTextReferenceTextWatcher {

    /**
     * Bound to the main looper, so the action runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int delayMs;
    private final Runnable executar;
    /**
     * The runnable reads this field when it fires, so the action receives the latest text.
     */
    private String texto;

    public DoActionAfterStopTypingTextWatcher(WeakReference<EditText> editTextWeakReference, int delayMs, ISimpleCallback<String> acao) {
        super(editTextWeakReference);
        this.delayMs = delayMs;
        this.executar = () -> acao.callback(texto);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        texto = editable.toString();
        // Each keystroke restarts the wait.
        handler.removeCallbacks(executar);
        handler.postDelayed(executar, delayMs);
    }
}
