/*
 * Process-wide single instance holding a rating score, a flag and a note, persisted to the
 * "SHARED_PREFS_AVAL" preferences file. carregar builds the instance from stored values on its
 * first call and returns the same object afterwards. Setters change only memory until salvar
 * writes all three fields, and apagar resets both memory and the file.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class AvaliacaoSetupObj {

    private Integer nota;
    private Boolean checked;
    private String anotacao;

    private static AvaliacaoSetupObj instance;

    private AvaliacaoSetupObj() {
    }

    /**
     * nota and checked are unboxed here, so both must be non-null; carregar and apagar always give
     * them values. commit writes synchronously.
     */
    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_AVAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("AvaliacaoSetupObj_nota", this.nota);
        spe.putBoolean("AvaliacaoSetupObj_checked", this.checked);
        spe.putString("AvaliacaoSetupObj_anotacao", this.anotacao);
        spe.commit();
    }

    /**
     * The Context is read only on the first call; absent keys default to 0, false and "".
     */
    public static synchronized AvaliacaoSetupObj carregar(Context ctx) {
        if (instance == null) {
            instance = new AvaliacaoSetupObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_AVAL", Context.MODE_PRIVATE);
            instance.setNota(sp.getInt("AvaliacaoSetupObj_nota", 0));
            instance.setChecked(sp.getBoolean("AvaliacaoSetupObj_checked", false));
            instance.setAnotacao(sp.getString("AvaliacaoSetupObj_anotacao", ""));
        }

        return instance;
    }

    public Integer getNota() {
        return nota;
    }

    public void setNota(Integer nota) {
        this.nota = nota;
    }

    /**
     * Clears every key in the file, not just the three written by salvar.
     */
    public void apagar(Context ctx) {
        this.nota = 0;
        this.checked = false;
        this.anotacao = "";

        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_AVAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.clear();
        spe.commit();
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getAnotacao() {
        return anotacao;
    }

    public void setAnotacao(String anotacao) {
        this.anotacao = anotacao;
    }
}
