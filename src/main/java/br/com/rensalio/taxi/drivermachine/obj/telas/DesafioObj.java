package br.com.rensalio.taxi.drivermachine.obj.telas;

import java.io.Serializable;

/**
 * A challenge of the driver, as the challenge replies carry it; status holds a StatusDesafioEnum
 * value, progresso the rides done towards meta once the driver joined.
 */
public class DesafioObj implements Serializable {
    /**
     * Boxed fields stay null when the reply leaves them out, and unboxing a null throws.
     */
    private Integer id;
    private String nome;
    private String descricao;
    private String status;
    private Integer meta;
    private Integer progresso;

    public Integer getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getStatus() {
        return status;
    }

    public Integer getMeta() {
        return meta;
    }

    public Integer getProgresso() {
        return progresso;
    }
}
