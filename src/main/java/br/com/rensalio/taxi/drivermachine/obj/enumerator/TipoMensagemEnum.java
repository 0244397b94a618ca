/*
 * Numbers the kinds of message sender from 1 to 6. getStringFromID turns a numeric string into a
 * short bracketed tag for display.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import br.com.rensalio.taxi.drivermachine.util.Util;

public enum TipoMensagemEnum {

    GESTOR_GERAL(1),
    CLIENTE(2),
    TAXISTA(3),
    GESTOR_REVENDA(4),
    GESTOR_BANDEIRA(5),
    GESTOR_EMPRESA(6);

    private int tipo;

    TipoMensagemEnum(int tipo) {
        this.tipo = tipo;
    }

    /**
     * Input that Util.ehNumeroValido rejects returns "". Every other id not in 1–5 falls to
     * "(GE)", so "6" and "42" both give "(GE)".
     */
    public static String getStringFromID(String idStr) {

        if (!Util.ehNumeroValido(idStr))
            return "";

        int id = Integer.valueOf(idStr);

        if (id == GESTOR_GERAL.getID())
            return "(GG)";

        else if (id == CLIENTE.getID())
            return "(C)";

        else if (id == TAXISTA.getID())
            return "(T)";

        else if (id == GESTOR_REVENDA.getID())
            return "(GR)";

        else if (id == GESTOR_BANDEIRA.getID())
            return "(GB)";

        else
            return "(GE)";

    }

    public int getID() {
        return tipo;
    }
}
