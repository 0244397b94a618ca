/*
 * Bundles a user id, a driver id and a list of FinalizarCorridaObj.Solicitacao entries; all three
 * are fixed by the constructor and exposed only through getters.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.util.ArrayList;

/**
 * Envia de uma vez os dados de finalização de corridas que ficaram pendentes no aparelho.
 */
public class EnviarDadosPendentesObj extends DefaultObj {
    private static final long serialVersionUID = 7395183604468125502L;

    private String userId;
    private String taxistaId;
    private ArrayList<FinalizarCorridaObj.Solicitacao> dadosSolicitacoes;

    public EnviarDadosPendentesObj(String userId, String taxistaId, ArrayList<FinalizarCorridaObj.Solicitacao> dadosSolicitacoes) {
        this.userId = userId;
        this.taxistaId = taxistaId;
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up here; null and empty lists are kept as given.
        this.dadosSolicitacoes = dadosSolicitacoes;
    }

    public String getUserId() {
        return userId;
    }

    public String getTaxistaId() {
        return taxistaId;
    }

    public ArrayList<FinalizarCorridaObj.Solicitacao> getDadosSolicitacoes() {
        return dadosSolicitacoes;
    }
}
