/*
 * Holds the short string keys used to read fields out of an incoming push's data map, plus
 * request-status and event-type codes. PushObjFactory.createPushObj looks each field key up in
 * RemoteMessage.getData(), so every key here must match the payload exactly; a mismatch leaves the
 * matching PushPayloadObj field null instead of raising an error.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;

public class GCMConstants {
	/**
	 * Key of the push-type code that PushObjFactory compares against its PUSH_TYPE_ constants to
	 * classify a payload.
	 */
	public static final String GCM_FIELD_TIPO_PUSH="pid";

	public static final String GCM_FIELD_REGISTRO_CORRIDA="re";
	public static final String GCM_FIELD_VALOR="vl";
	public static final String GCM_FIELD_TIPO_FINALIZACAO="tf";
	public static final String GCM_FIELD_LATITUDE="lat";
	public static final String GCM_FIELD_LONGITUDE="lng";
	public static final String GCM_FIELD_TICKET_STATUS="stk";
	public static final String GCM_FIELD_TIPO_EVENTO="tp";
	public static final String GCM_FIELD_SOLICITACAO_ID="sid";
	public static final String GCM_FIELD_TAXISTA_ID="tid";
	/**
	 * Shares the value dt with GCM_FIELD_MSG_DATETIME, so in a chat push the same timestamp fills
	 * both PushPayloadObj.dateTime and the message's dt.
	 */
	public static final String GCM_FIELD_DATETIME="dt";
	public static final String GCM_FIELD_STATUS_SOLICITACAO="st";
    public static final String GCM_FIELD_ID ="id";
	public static final String GCM_FIELD_PONTO_APOIO="pa";
	public static final String GCM_FIELD_POSICAO_FILA="pf";
	public static final String GCM_FIELD_DISTANCE_KM="dkm";
	public static final String GCM_FIELD_EXPIRATION_DATE="expiration";
	public static final String GCM_FIELD_MESSAGE="message";
	public static final String GCM_FIELD_HASH_APP="hash_app";
	public static final String GCM_FIELD_MSG_CONVERSA="cid";
	public static final String GCM_FIELD_MSG_AUTOR="au";
	public static final String GCM_FIELD_MSG_SEQUENCIAL="sq";
	public static final String GCM_FIELD_MSG_DATETIME="dt";
	public static final String GCM_FIELD_MSG_TEXTO="tx";
    public static final String GCM_FIELD_MSG_TIPO_USUARIO = "tu";
	/**
	 * Status codes come from StatusSolicitacaoEnum.getData() when this class is initialized, so
	 * they follow the enum instead of being repeated here.
	 */
	public static final String GCM_STATUS_SOLICITACAO_PENDENTE=StatusSolicitacaoEnum.PENDENTE.getData();
	public static final String GCM_STATUS_SOLICITACAO_AGUARDANDO_ACEITE=StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData();
    public static final String GCM_STATUS_SOLICITACAO_ACEITO=StatusSolicitacaoEnum.ACEITO.getData();
    public static final String GCM_STATUS_SOLICITACAO_EM_ANDAMENTO=StatusSolicitacaoEnum.EM_ANDAMENTO.getData();
	public static final String GCM_STATUS_SOLICITACAO_FINALIZADO=StatusSolicitacaoEnum.FINALIZADO.getData();
	public static final String GCM_STATUS_SOLICITACAO_NAO_ATENDIDO =StatusSolicitacaoEnum.NAO_ATENDIDO.getData();
	public static final String GCM_STATUS_SOLICITACAO_CANCELADO=StatusSolicitacaoEnum.CANCELADO.getData();
	/**
	 * Event-type codes are strings, like every value in the Map<String, String> data map, so
	 * comparisons with them must use equals.
	 */
	public static final String GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS ="1";
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA ="2";
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI ="3";



}
