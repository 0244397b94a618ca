package br.com.rensalio.taxi.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Detalhes de uma corrida vindos do servidor.
 */
public class DetalhesCorridaJson implements Serializable {
    private static final long serialVersionUID = 1935207160416307581L;

    /**
     * Valor de tipo_operacao das corridas de entrega.
     */
    public static final String TIPO_OPERACAO_ENTREGA = "E";

    /**
     * Parada de uma corrida.
     */
    public static class SolicitacaoParada implements Serializable {
    }
}
