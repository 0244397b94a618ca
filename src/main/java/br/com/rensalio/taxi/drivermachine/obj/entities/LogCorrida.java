/*
 * Holds one ride log entry: an id, a timestamp, the request identifier it belongs to and the log
 * text. The fields are public and also have accessors. id has a getter but no setter, so it is set
 * only by assigning the field directly.
 */
package br.com.rensalio.taxi.drivermachine.obj.entities;

import java.util.Date;

public class LogCorrida {
    public LogCorrida(){ }

    public int id;
    public Date dataHora;
    public String solicitacaoId;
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

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
