/*
 * Carries a request id and a start code for that request, each through a plain getter and setter
 * with no checks.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class CodigoColetaObj extends DefaultObj {
	private String solicitacao_id;
	private String codigo_inicio_solicitacao;
	
	public String getSolicitacaoId() {
		return solicitacao_id;
	}
	public void setSolicitacaoId(String solicitacaoId) {
		this.solicitacao_id = solicitacaoId;
	}
	
	public String getCodigoInicioSolicitacao() {
		return codigo_inicio_solicitacao;
	}
	/**
	 * Despite its name, this sets codigo_inicio_solicitacao and pairs with
	 * getCodigoInicioSolicitacao.
	 */
	public void setCodigoColeta(String codigoConfirmacao) {
		this.codigo_inicio_solicitacao = codigoConfirmacao;
	}
}
