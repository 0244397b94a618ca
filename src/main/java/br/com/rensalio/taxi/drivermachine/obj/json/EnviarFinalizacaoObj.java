/*
 * Carries one ride's finalization data as a FinalizarCorridaObj.Solicitacao, together with the
 * user id; both are set and read through plain accessors.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Pede a autorização da finalização de uma corrida; leva os mesmos dados de FinalizarCorridaObj.
 */
public class EnviarFinalizacaoObj extends DefaultObj {
    private static final long serialVersionUID = -2359870186357731296L;

    private String user_id;
    /**
     * Null until setSolicitacao is called; it is held by reference, so edits made after setting
     * are carried along.
     */
    private FinalizarCorridaObj.Solicitacao solicitacao;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public FinalizarCorridaObj.Solicitacao getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(FinalizarCorridaObj.Solicitacao solicitacao) {
        this.solicitacao = solicitacao;
    }
}
