/*
 * Maps the vehicle availability codes "O" (busy) and "L" (free) to constants and display strings.
 * Lookups are case-sensitive and null-tolerant, returning null or an empty string when nothing
 * matches.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;

public enum StatusTaxiEnum {

    OCUPADO("O"),
    LIVRE("L");

    private String status;

    StatusTaxiEnum(String dado){
        this.status = dado;
    }

    public String getData(){return status;}

    /**
     * Comparing with the constant first means a null dado returns null without throwing.
     */
    public static StatusTaxiEnum getEnumData(String dado){

        if(OCUPADO.getData().equals(dado))
            return OCUPADO;

        if(LIVRE.getData().equals(dado))
            return LIVRE;

        return null;
    }

    /**
     * Returns "" for anything other than exactly "O" or "L".
     */
    public static String getText(String dado, Context ctx){

        if(OCUPADO.getData().equals(dado))
            return ctx.getResources().getString(R.string.ocupado);

        if(LIVRE.getData().equals(dado))
            return ctx.getResources().getString(R.string.livre);

        return "";
    }

    public boolean isLivre(){
        // LIVRE is a static constant reached through this, so the check is true only for LIVRE
        // itself.
        return this.LIVRE.status.equalsIgnoreCase(this.status);
    }
}
