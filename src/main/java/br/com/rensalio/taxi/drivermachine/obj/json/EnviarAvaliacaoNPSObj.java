package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Holds one score submission: the driver id, an optional numeric nota, a negado flag and a
 * free-text justificativa, each with a plain getter and setter.
 */
public class EnviarAvaliacaoNPSObj extends DefaultObj {
    private static final long serialVersionUID = 6350487847595909527L;

    private String taxistaId;
    /**
     * Boxed Integer, so it can be left null; nothing here checks its range.
     */
    private Integer nota;
    /**
     * Primitive, so it reads false unless set.
     */
    private boolean negado;
    private String justificativa;

    public String getTaxistaId() {
        return taxistaId;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxistaId = taxistaId;
    }

    public Integer getNota() {
        return nota;
    }

    public void setNota(Integer nota) {
        this.nota = nota;
    }

    public boolean getNegado() {
        return negado;
    }

    public void setNegado(boolean negado) {
        this.negado = negado;
    }

    public String getJustificativa() {
        return justificativa;
    }

    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }
}
