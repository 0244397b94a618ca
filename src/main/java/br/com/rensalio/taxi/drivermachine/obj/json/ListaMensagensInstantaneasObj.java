/*
 * Asks for a list of ready-made texts by tipo and reads them back as a String array in response.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ListaMensagensInstantaneasObj extends DefaultObj {
    private static final long serialVersionUID = 8091800020807451993L;

    /** Mensagens prontas para o passageiro e para a central. */
    public static final int TIPO_PASSAGEIRO = 1;
    public static final int TIPO_CENTRAL = 2;

    /**
     * Meant to be TIPO_PASSAGEIRO or TIPO_CENTRAL, but any int is accepted; left unset it is 0,
     * which matches neither.
     */
    private int tipo;

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    private String[] response;

    public String[] getResponse() {
        return response;
    }
}
