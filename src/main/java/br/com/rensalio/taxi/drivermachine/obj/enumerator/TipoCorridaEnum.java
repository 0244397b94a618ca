/*
 * Numbers the ride-list tabs 1 to 3 and turns a number back into a constant.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum TipoCorridaEnum {

    DISPONIVEIS(1),
    PENDENTES(2),
    PROGRAMADAS(3);

    private int tipo;

    TipoCorridaEnum(int tipo){
        this.tipo = tipo;
    }

    public int getID(){return tipo;}

    /**
     * Any id other than 1 or 2 falls to PROGRAMADAS. For example, 0, 3 and 99 all return
     * PROGRAMADAS.
     */
    public static TipoCorridaEnum getEnumFromID(int id){

        if(id == DISPONIVEIS.getID())
            return DISPONIVEIS;

        if(id == PENDENTES.getID())
            return PENDENTES;

        return PROGRAMADAS;
    }
}
