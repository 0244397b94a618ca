/*
 * Queries ride status for a driver. The constructor sets the transient user, driver and request
 * ids that are sent, and the response holds an array of per-request statuses plus a polling
 * interval. StatusCorridaResponse.getSolicitacao finds one entry by id, and StatusCorridaJson.copy
 * duplicates an entry together with its cancellation reason and ride record.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

public class StatusCorridaTaxistaObj extends DefaultObj
{
	private static final long serialVersionUID = 6569270775961491395L;
	
	private transient String user_id;
	private transient String taxista_id;
	private transient String id;
	
	private StatusCorridaResponse response;
	
	/**
	 * Joins the request id and the waiting request id with a comma when the waiting id is not
	 * empty. For example, sol_id "10" and sol_espera_id "12" give id "10,12", while an empty
	 * waiting id leaves id as "10".
	 */
	public StatusCorridaTaxistaObj(String use_id, String taxi_id, String sol_id, String sol_espera_id)
	{
		this.user_id = use_id;
		this.taxista_id = taxi_id;
		this.id = sol_id;
		if(!Util.ehVazio(sol_espera_id))
			this.id += "," + sol_espera_id;
	}
	
	public String getUser_id()
	{
		return user_id;
	}
	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}
	public String getTaxista_id()
	{
		return taxista_id;
	}
	public void setTaxista_id(String taxista_id)
	{
		this.taxista_id = taxista_id;
	}
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public StatusCorridaResponse getResponse()
	{
		return response;
	}
	public void setResponse(StatusCorridaResponse response)
	{
		this.response = response;
	}

	/**
	 * Non-static inner class, so creating one with new needs an enclosing StatusCorridaTaxistaObj.
	 */
	public class StatusCorridaJson implements Cloneable
	{
		private String id;
		private String aviso_taxista;
		private String cancelamento;
		private String statusSolicitacao_status;
		private Boolean cancelada_pelo_cliente;
		
		private RegistroCorridaObj registroCorrida;
		private MotivoCancelamentoObj.MotivoCancelamentoJson motivoCancelamento;
		
		private String responsavel_cancelamento;
		private String checksum;
		
		/**
		 * The driver estimate is a Float while the passenger estimates are Doubles; all are boxed
		 * and stay null when absent.
		 */
		private Float estimativa_km;
		private Double estimativa_km_passageiro;
		private Double estimativa_segundos_passageiro;
		
		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getAviso_taxista()
		{
			return aviso_taxista;
		}

		public void setAviso_taxista(String aviso_taxista)
		{
			this.aviso_taxista = aviso_taxista;
		}

		public String getCancelamento()
		{
			return cancelamento;
		}

		public void setCancelamento(String cancelamento)
		{
			this.cancelamento = cancelamento;
		}

		public String getStatusSolicitacao_status()
		{
			return statusSolicitacao_status;
		}

		public void setStatusSolicitacao_status(String statusSolicitacao_status)
		{
			this.statusSolicitacao_status = statusSolicitacao_status;
		}

		public Boolean getCancelada_pelo_cliente()
		{
			return cancelada_pelo_cliente;
		}

		public void setCancelada_pelo_cliente(Boolean cancelada_pelo_cliente)
		{
			this.cancelada_pelo_cliente = cancelada_pelo_cliente;
		}

		public RegistroCorridaObj getRegistroCorrida()
		{
			return registroCorrida;
		}

		public void setRegistroCorrida(RegistroCorridaObj registroCorrida)
		{
			this.registroCorrida = registroCorrida;
		}

		public MotivoCancelamentoObj.MotivoCancelamentoJson getMotivoCancelamento()
		{
			return motivoCancelamento;
		}
		
		public void setMotivoCancelamento(MotivoCancelamentoObj.MotivoCancelamentoJson motivoCancelamento)
		{
			this.motivoCancelamento = motivoCancelamento;
		}
		
		public String getReponsavelCancelamento(){
			return responsavel_cancelamento;
		}
		
		public void setResponsavelCancelamento(String responsavel_cancelamento){
			this.responsavel_cancelamento = responsavel_cancelamento;
		}
		
		public Double getEstimativa_km_passageiro(){
			return estimativa_km_passageiro;
		}
		
		public void setEstimativa_km_passageiro(Double estimativa_km_passageiro){
			this.estimativa_km_passageiro = estimativa_km_passageiro;
		}
		
		public Float getEstimativaKm(){
			return estimativa_km;
		}
		
		public void setEstimativaKm(Float estimativaKm){
			this.estimativa_km = estimativaKm;
		}
		
		/**
		 * super.clone makes a shallow copy, then the cancellation reason and ride record are
		 * replaced by their own copies, so the clone does not share them. Both must be non-null,
		 * or the copy calls throw NullPointerException. The other fields are Strings and boxed
		 * values, which are immutable, so sharing them does not tie the two objects' state.
		 */
		public Object copy(){
			try {
				StatusCorridaJson clone = (StatusCorridaJson) super.clone();
				clone.motivoCancelamento = motivoCancelamento.copy();
				clone.registroCorrida = registroCorrida.copy();
				
				return clone;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		public Double getEstimativa_segundos_passageiro() {
			return estimativa_segundos_passageiro;
		}

		public void setEstimativa_segundos_passageiro(
				Double estimativa_segundos_passageiro) {
			this.estimativa_segundos_passageiro = estimativa_segundos_passageiro;
		}

		public String getChecksum() {
			return checksum;
		}

		public void setChecksum(String checksum) {
			this.checksum = checksum;
		}
		
		
	}
	
	/**
	 * Static nested class, so it can be created without an enclosing instance, unlike the
	 * StatusCorridaJson entries it holds.
	 */
	public static class StatusCorridaResponse
	{
		private StatusCorridaJson[] solicitacoes;
		/**
		 * Stays 0 when not set.
		 */
		private int tempoPolling;
		
		public StatusCorridaJson[] getSolicitacoes()
		{
			return solicitacoes;
		}
		
		public void setSolicitacoes(StatusCorridaJson[] solicitacoes)
		{
			this.solicitacoes = solicitacoes;
		}
		
		/**
		 * Returns null for an empty id. Otherwise it scans the array in order and returns the
		 * first entry whose id matches ignoring case, so "ab12" matches "AB12", and it returns
		 * null if none matches. The array must be non-null when a non-empty id is given, because
		 * the loop reads it directly.
		 */
		public StatusCorridaJson getSolicitacao(String solicitacaoEsperaID){
			if(Util.ehVazio(solicitacaoEsperaID))
				return null;
			
			for (StatusCorridaJson statusCorridaJson : solicitacoes)
				if(solicitacaoEsperaID.equalsIgnoreCase(statusCorridaJson.getId()))
					return statusCorridaJson;
			
			return null;
		}
		
		public void setTempoPolling(int tempoPolling){
			this.tempoPolling = tempoPolling;
		}
		
		public int getTempoPolling(){
			return tempoPolling;
		}
	}
}
