/*
 * Maps driver account status codes to constants. getEnumData compares the input against each code
 * exactly and returns null when nothing matches.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum StatusTaxistaEnum {

    ATIVO("A"),
    REJEITADO("R"),
    INATIVO("I"),
    SUSPENSO("S"),
    AGUARDANDO_ATIVACAO("G");

    private String status;

    StatusTaxistaEnum(String dado){
        this.status = dado;
    }

    public String getData(){return status;}

    /**
     * Null input is allowed: the comparison is made on the constant's code, so null simply matches
     * nothing.
     */
    public static StatusTaxistaEnum getEnumData(String dado){

        if(ATIVO.getData().equals(dado))
            return ATIVO;

        if(REJEITADO.getData().equals(dado))
            return REJEITADO;

        if(INATIVO.getData().equals(dado))
            return INATIVO;

        if(SUSPENSO.getData().equals(dado))
            return SUSPENSO;

        if(AGUARDANDO_ATIVACAO.getData().equals(dado))
            return AGUARDANDO_ATIVACAO;

        return null;
    }
}
