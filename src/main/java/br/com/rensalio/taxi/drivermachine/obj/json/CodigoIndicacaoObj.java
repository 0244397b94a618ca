/*
 * Holds a single codigo_indicacao string, stored and returned unchanged through its getter and
 * setter with no validation.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class CodigoIndicacaoObj extends DefaultObj {
	private String codigo_indicacao;
	
	public String getCodigoIndicacao() {
		return codigo_indicacao;
	}
	public void setCodigoIndicacao(String codigoIndicacao) {
		this.codigo_indicacao = codigoIndicacao;
	}
}
