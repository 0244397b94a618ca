/*
 * Serializable holder for one decoded push, filled by PushObjFactory.createPushObj. Every field is
 * the raw string from the data map except valor, a Float parsed from it, and the MensagemJson,
 * which is set only for chat pushes. Accessors are plain, apart from getValor, which substitutes 0
 * when there is no value, and isPASaida, which combines the push type with the event type.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

import br.com.rensalio.taxi.drivermachine.obj.json.MensagemJson;

import java.io.Serializable;

public class PushPayloadObj implements Serializable {
	
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -5418400895483177023L;
	private String message;
	private String dateTime;
	private String id;
	private String solicitacaoId;
	private String tipoEvento;
	private String status;
	private String registroCorrida;
	private String latitude;
	private String longitude;
	private String ticketStatus;
	private String tipoFinalizacao;
	private String pushType;
	private String distanceKm;
	private String pushExpirationDate;
	private String taxistaId;
	private Float valor;
	private String pontoApoio;
	private String posicaoFila;
	/**
	 * Exposed as getHashApp and setHashApp despite the underscore in the field name.
	 */
	private String hash_app;
	/**
	 * Serializing a payload with this set needs MensagemJson to be Serializable too, or
	 * writeObject throws NotSerializableException.
	 */
	private MensagemJson mensagemJson;
	private String conversaId;
	
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getDistanceKm() {
		return distanceKm;
	}

	public void setDistanceKm(String distanceKm) {
		this.distanceKm = distanceKm;
	}

	public String getPushExpirationDate() {
		return pushExpirationDate;
	}

	public void setPushExpirationDate(String pushExpirationDate) {
		this.pushExpirationDate = pushExpirationDate;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSolicitacaoId() {
		return solicitacaoId;
	}
	public void setSolicitacaoId(String solicitacaoId) {
		this.solicitacaoId = solicitacaoId;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getTipoEvento() {
		return tipoEvento;
	}
	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRegistroCorrida() {
		return registroCorrida;
	}
	public void setRegistroCorrida(String registroCorrida) {
		this.registroCorrida = registroCorrida;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getTicketStatus() {
		return ticketStatus;
	}
	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}
	public String getTipoFinalizacao() {
		return tipoFinalizacao;
	}
	public void setTipoFinalizacao(String tipoFinalizacao) {
		this.tipoFinalizacao = tipoFinalizacao;
	}
	public String getPushType() {
		return pushType;
	}
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	public String getTaxistaId() {
		return taxistaId;
	}
	public void setTaxistaId(String taxistaId) {
		this.taxistaId = taxistaId;
	}
	public String getPontoApoio() {
		return pontoApoio;
	}
	public void setPontoApoio(String pontoApoio) {
		this.pontoApoio = pontoApoio;
	}
	public String getPosicaoFila() {
		return posicaoFila;
	}
	public void setPosicaoFila(String posicaoFila) {
		this.posicaoFila = posicaoFila;
	}


	/**
	 * True only for a type 16 push whose tipoEvento is exactly "S"; a null tipoEvento or any other
	 * event gives false.
	 */
	public  boolean isPASaida(){
		return PushObjFactory.isPontoApoioPush(this) && "S".equals(this.getTipoEvento());
	}

	/**
	 * The accessor names carry WA, while the field is mensagemJson.
	 */
	public MensagemJson getMensagemWAJson() {
		return mensagemJson;
	}

	public void setMensagemWAJson(MensagemJson mensagemJson) {
		this.mensagemJson = mensagemJson;
	}

	public String getConversaId() {
		return conversaId;
	}

	public void setConversaId(String conversaId) {
		this.conversaId = conversaId;
	}

	public void setValor(Float valor){
		this.valor=valor;
	}
	public Float getValor(){
		// A missing or unparseable value reads as 0, so callers cannot tell it from a real zero;
		// this getter never returns null.
		return this.valor == null ? Float.valueOf(0.0F) : this.valor;
	}

	public String getHashApp() {
		return hash_app;
	}

	public void setHashApp(String hash_app) {
		this.hash_app = hash_app;
	}
}
