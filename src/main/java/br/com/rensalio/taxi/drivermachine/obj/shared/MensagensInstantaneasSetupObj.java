/*
 * Keeps two string arrays of quick messages, one for passengers and one for the central, as a
 * lazily loaded single instance stored as JSON in the "SHARED_PREFS" file. carregar decodes both
 * arrays on its first call, setters replace them in memory, and salvar encodes them back.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

public class MensagensInstantaneasSetupObj implements Serializable {

    private String[] mensagensPassageiro;

    private String[] mensagensCentral;

    private static MensagensInstantaneasSetupObj instance;

    /**
     * Uses apply, so the write happens in the background and this returns before the data reaches
     * disk. This method locks the object, while carregar locks the class.
     */
    public synchronized void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        Gson gson = new Gson();
        spe.putString("MensagensInstantaneasSetupObj_mensagensPassageiro_json", gson.toJson(this.mensagensPassageiro, String[].class));
        spe.putString("MensagensInstantaneasSetupObj_mensagensCentral_json", gson.toJson(this.mensagensCentral, String[].class));
        spe.apply();
    }

    public static synchronized MensagensInstantaneasSetupObj carregar(Context ctx) {
        if (instance == null) {
            instance = new MensagensInstantaneasSetupObj();
            Gson gson = new Gson();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            // A null default lets a missing key be told apart, leaving the field null instead of
            // decoding anything.
            String json = sp.getString("MensagensInstantaneasSetupObj_mensagensPassageiro_json", null);
            String[] objTmp;
            if (json != null) {
                objTmp = gson.fromJson(json, String[].class);
                instance.setMensagensPassageiro(objTmp);
            }

            json = sp.getString("MensagensInstantaneasSetupObj_mensagensCentral_json", null);
            if (json != null) {
                objTmp = gson.fromJson(json, String[].class);
                instance.setMensagensCentral(objTmp);
            }
        }

        return instance;
    }

    public void setMensagensPassageiro(String[] mensagensPassageiro) {
        this.mensagensPassageiro = mensagensPassageiro;
    }

    public String[] getMensagensPassageiro() {
        return mensagensPassageiro;
    }

    public void setMensagensCentral(String[] mensagensCentral) {
        this.mensagensCentral = mensagensCentral;
    }

    public String[] getMensagensCentral() {
        return mensagensCentral;
    }
}
