/*
 * Carries the driver and request ids of a received request; both fields are transient, so Java's
 * default serialization of this object leaves them out.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class SolicitacaoRecebidaObj extends DefaultObj
{
	private transient String taxista_id;
	private transient String solicitacao_id;
	
	public String getTaxistaID()
	{
		return taxista_id;
	}
	
	public void setTaxistaID(String taxista_id)
	{
		this.taxista_id = taxista_id;
	}
	
	public String getSolicitacaoID()
	{
		return solicitacao_id;
	}
	
	public void setSolicitacaoID(String solicitacao_id)
	{
		this.solicitacao_id = solicitacao_id;
	}
}
