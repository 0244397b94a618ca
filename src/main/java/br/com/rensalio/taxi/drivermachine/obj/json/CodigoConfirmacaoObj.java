/*
 * Carries a confirmation code together with a solicitacao id and a solicitacao_parada id. Each is
 * stored and returned exactly as given, with no checks.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class CodigoConfirmacaoObj extends DefaultObj {
	private String solicitacao_id;
	private String solicitacao_parada_id;
	/**
	 * Held as a String, so any leading zeros in the code are kept as given.
	 */
	private String codigo_confirmacao;
	
	public String getSolicitacaoId() {
		return solicitacao_id;
	}
	public void setSolicitacaoId(String solicitacaoId) {
		this.solicitacao_id = solicitacaoId;
	}
	
	public String getSolicitacaoParadaId() {
		return solicitacao_parada_id;
	}
	public void setSolicitacaoParadaId(String solicitacaoParadaId) {
		this.solicitacao_parada_id = solicitacaoParadaId;
	}
	
	public String getCodigoConfirmacao() {
		return codigo_confirmacao;
	}
	public void setCodigoConfirmacao(String codigoConfirmacao) {
		this.codigo_confirmacao = codigoConfirmacao;
	}
}
