/*
 * Converts a yes/no flag between its codes "1" and "0", the localized sim/nao strings and single
 * chars. The SerializedName annotations let Gson read and write the same codes. The static parsers
 * look only at the first character of the input, so "10" counts as yes.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.annotations.SerializedName;

public enum AfirmacaoEnum {
    @SerializedName("1")AFIRMATIVO("1"),
    @SerializedName("0")NEGATIVO("0");

    public String getData() {
        return afirmacao;
    }
    private final String afirmacao;

    AfirmacaoEnum(String data) {
        this.afirmacao = data;
    }

    /**
     * Returns false when Util.ehVazio reports the input empty; otherwise only the first character
     * is compared, e.g. "1abc" gives true.
     */
    public static boolean isAfirmativo(String afirmacao){
        if(Util.ehVazio(afirmacao))
            return false;
        else
            return "1".equals(afirmacao.substring(0, 1).toUpperCase());
    }

    public static boolean isNegativo(String sexo){
        if(Util.ehVazio(sexo))
            return false;
        else
            return "0".equals(sexo.substring(0, 1).toUpperCase());
    }

    /**
     * Only an exact match of the localized "sim" text yields "1"; any other non-null text, such as
     * "maybe", yields "0".
     */
    public static String getSigla(Context ctx, String descricao){
        if(descricao == null)
            return null;
        else if(descricao.equals(ctx.getResources().getString(R.string.sim)))
            return AFIRMATIVO.getData();
        else
            return NEGATIVO.getData();
    }

    public String getDescription(Context ctx) {
        switch (this) {
            case AFIRMATIVO:
                return ctx.getString(R.string.sim);
            case NEGATIVO:
                return ctx.getString(R.string.nao);
        }
        return "";
    }

    /**
     * Anything non-empty whose first character is not "0" is described as "sim", e.g. "x" gives
     * sim and "0" gives nao.
     */
    public static String getDescription(Context ctx, String sexo){
        if(Util.ehVazio(sexo))
            return null;

        if(isNegativo(sexo))
            return ctx.getResources().getString(R.string.nao);

        return ctx.getResources().getString(R.string.sim);

    }
     /**
      * Compares against the first character of each code; any char other than '1' or '0' gives
      * null.
      */
     public static AfirmacaoEnum valueOf(char sexo) {
         if (sexo == AFIRMATIVO.getData().charAt(0))
             return AFIRMATIVO;
         else if (sexo == NEGATIVO.getData().charAt(0))
             return NEGATIVO;
         else
             return null;
     }
}
