/*
 * Holds a messaging token and an integer version as a lazily loaded single instance kept in the
 * shared "SHARED_PREFS" file, which MensagensInstantaneasSetupObj also writes under its own keys.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmConfigObj {

    private int version;
    private String token;

    private static FcmConfigObj instance;

    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("Configuracao_token", this.token);
        spe.putInt("Configuracao_version", this.getVersion());
        spe.commit();
    }

    /**
     * Reads the file only on the first call; a missing token loads as "" and a missing version as
     * 0. Later calls return the cached object.
     */
    public static synchronized FcmConfigObj carregar(Context ctx) {
        if (instance == null) {
            instance = new FcmConfigObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            instance.setToken(sp.getString("Configuracao_token", ""));
            instance.setVersion(sp.getInt("Configuracao_version", 0));
        }

        return instance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
