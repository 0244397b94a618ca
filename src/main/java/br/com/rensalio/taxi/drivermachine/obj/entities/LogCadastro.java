package br.com.rensalio.taxi.drivermachine.obj.entities;

import java.util.Date;

/**
 * Plain holder for one log entry of the driver sign-up, like LogCorrida without the request id.
 */
public class LogCadastro {
    public LogCadastro(){ }

    /**
     * The fields are public as well as having accessors; id has no setter, so it is assigned only
     * through the field.
     */
    public int id;
    public Date dataHora;
    public String log;

    public int getId() {
        return id;
    }

    public Date getDataHora() {
        return dataHora;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
