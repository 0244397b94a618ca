/*
 * Holds one cached flag for whether voice playback of messages is enabled, shared across the app
 * through carregar. Callers change it with setAtivo and must call salvar to persist it, since
 * storage is read only once.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gerencia o estado compartilhado para saber se a reprodução da
 * mensagem por voz está habilitada ou não
 */
public class MessageVoiceSetupObj {
    private Boolean ativo;

    private static MessageVoiceSetupObj instance;

    private MessageVoiceSetupObj() {
    }

    public void salvar(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("MessageVoiceSetupObj_ativo", ativo);

        editor.commit();
    }

    /**
     * Only the first call reads the private SHARED_PREFS file, defaulting to false when nothing
     * was saved; later calls ignore their context and return the cached object.
     */
    public static synchronized MessageVoiceSetupObj carregar(Context context) {
        if (instance == null) {
            instance = new MessageVoiceSetupObj();
            SharedPreferences sharedPreferences = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.ativo = sharedPreferences.getBoolean("MessageVoiceSetupObj_ativo", false);
        }

        return instance;
    }

    public Boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
