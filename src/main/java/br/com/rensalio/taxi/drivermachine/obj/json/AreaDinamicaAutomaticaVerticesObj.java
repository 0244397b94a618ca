/*
 * Asks for an automatic area's outline by its celulas string. It reuses
 * AreaDinamicaVerticesObj.VerticesJson for the reply, so both area kinds return the same vertex
 * array shape.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class AreaDinamicaAutomaticaVerticesObj extends DefaultObj {
    private static final long serialVersionUID = 8637923314193349296L;

    private AreaDinamicaVerticesObj.VerticesJson response;

    private String celulas;

    public String getCelulas() {
        return celulas;
    }

    public void setCelulas(String celulas) {
        this.celulas = celulas;
    }

    public AreaDinamicaVerticesObj.VerticesJson getResponse() {
        return response;
    }
}
