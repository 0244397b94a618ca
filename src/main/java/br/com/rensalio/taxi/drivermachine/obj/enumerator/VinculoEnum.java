/*
 * Maps the primary and auxiliary driver-link codes "T" and "A" to constants and display strings.
 * The checks use only the first letter, uppercased.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.util.Util;

public enum VinculoEnum {

    Titular("T"),
    Auxiliar("A");

    private String vinculo;

    VinculoEnum(String dado){
        this.vinculo = dado;
    }

    public String getData(){return vinculo;}

    public static boolean isTitular(String dado){
        if(Util.ehVazio(dado))
            return false;

        // "titular" or "t" counts as primary. Input that Util.ehVazio reports as empty returns
        // false before substring is reached.
        return VinculoEnum.Titular.getData().equals(dado.substring(0,1).toUpperCase());
    }

    public static boolean isAuxiliar(String dado){
        if(Util.ehVazio(dado))
            return false;

        return VinculoEnum.Auxiliar.getData().equals(dado.substring(0,1).toUpperCase());
    }

    /**
     * Binary result: anything not recognised as titular, including empty input, gets the auxiliar
     * label.
     */
    public static String getDescription(Context context, String dado) {

        if(isTitular(dado))
            return context.getResources().getString(R.string.titular);

        return context.getResources().getString(R.string.auxiliar);
    }
}
