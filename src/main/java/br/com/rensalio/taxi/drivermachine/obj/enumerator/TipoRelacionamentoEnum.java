/*
 * Holds the relationship markers between users: blocked, mark removed and favourite. Its checks
 * look only at the first letter, uppercased.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import br.com.rensalio.taxi.drivermachine.util.Util;

public enum TipoRelacionamentoEnum {

    BLOQUEADO("B"),
    REMOVER_MARCACAO("N"),
    FAVORITO("F");

    private String tpRel;

    TipoRelacionamentoEnum(String tpRel){
        this.tpRel = tpRel;
    }

    public String getData(){ return tpRel; }

    public static boolean isFavorito(String dado){
        if(Util.ehVazio(dado))
            return false;

        // "favorito" and "F" both give true. Input that Util.ehVazio reports as empty gives false.
        return TipoRelacionamentoEnum.FAVORITO.getData().equals(dado.substring(0,1).toUpperCase());
    }

    public static boolean isBloqueado(String dado){
        if(Util.ehVazio(dado))
            return false;

        // REMOVER_MARCACAO has no matching check, so "N…" returns false from both methods.
        return TipoRelacionamentoEnum.BLOQUEADO.getData().equals(dado.substring(0,1).toUpperCase());
    }
}
