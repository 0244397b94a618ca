package br.com.rensalio.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Uma conversa da lista de mensagens; vai como extra de Intent para a tela da conversa.
 */
public class Conversa implements Serializable {
    private static final long serialVersionUID = -5811264087336912047L;

    /**
     * Public fields are read and written directly, with no validation or copying.
     */
    public String id;
    public String assunto;
    /**
     * Quantidade de mensagens não lidas, em texto ("0" quando não há).
     */
    public String nao_lidas;
}
