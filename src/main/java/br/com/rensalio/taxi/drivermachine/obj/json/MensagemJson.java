package br.com.rensalio.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * One chat message, with the short keys the server and the push payload use.
 */
public class MensagemJson implements Serializable {
    /** Autor. */
    public String au;
    /** Enviada por este usuário. */
    public boolean eu;
    /** Data e hora. */
    public String dt;
    /** Sequencial. */
    public String sq;
    /** Tipo de usuário. */
    public String tu;
    /** Texto. */
    public String tx;
}
