/*
 * Maps gender codes to constants, labels and yes/no checks. The Gson annotations make each
 * constant serialize as its one-letter code. isFeminino and isMasculino look only at the first
 * character, uppercased, so whole words like "feminino" or "m" match. valueOf(char) is exact and
 * case-sensitive. The static getDescription treats anything that is not masculine as feminine.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.annotations.SerializedName;

public enum SexoEnum {

    /**
     * Gson reads and writes this constant as "M" instead of its Java name.
     */
    @SerializedName("M")
    MASCULINO("M"),
    @SerializedName("F")
    FEMININO("F"),
    @SerializedName("N")
    NAO_INFORMAR("N"),
    @SerializedName("O")
    OUTRO("O");

    private final String sexo;

    SexoEnum(String dado){
        this.sexo = dado;
    }

    public String getData(){ return sexo; }

    public static boolean isFeminino(String dado){
        if(Util.ehVazio(dado))
            return false;

        // Uses only the first letter after uppercasing, so "Fem" and "f" both return true.
        return SexoEnum.FEMININO.getData().equals(dado.substring(0,1).toUpperCase());
    }

    public static boolean isMasculino(String dado){
        if(Util.ehVazio(dado))
            return false;

        return SexoEnum.MASCULINO.getData().equals(dado.substring(0,1).toUpperCase());
    }

    /**
     * Resolves this constant's own label. The default branch is reached by none of the four
     * constants.
     */
    public String getDescription(Context context) {

        switch (this) {

            case MASCULINO: {
                return context.getString(R.string.masculino);
            }

            case FEMININO: {
                return context.getString(R.string.feminino);
            }

            case NAO_INFORMAR: {
                return context.getString(R.string.naoInformar);
            }

            case OUTRO: {
                return context.getString(R.string.outro);
            }

            default: {
                return "";
            }
        }
    }

    /**
     * Binary result: "M…" gives masculino, while null, empty, "N", "O" or any other input gives
     * feminino.
     */
    public static String getDescription(Context context, String dado) {

        if(isMasculino(dado))
            return context.getResources().getString(R.string.masculino);

        return context.getResources().getString(R.string.feminino);
    }

    /**
     * Overload of the implicit valueOf(String) that takes a raw char. It is case-sensitive, so 'm'
     * returns null, as does any code outside M, F, N and O.
     */
    public static SexoEnum valueOf(char data){
        if (data == SexoEnum.MASCULINO.getData().charAt(0))
            return SexoEnum.MASCULINO;

        if (data == SexoEnum.FEMININO.getData().charAt(0))
            return SexoEnum.FEMININO;

        if (data == SexoEnum.NAO_INFORMAR.getData().charAt(0))
            return SexoEnum.NAO_INFORMAR;

        if (data == SexoEnum.OUTRO.getData().charAt(0))
            return SexoEnum.OUTRO;

        return null;
    }
}
