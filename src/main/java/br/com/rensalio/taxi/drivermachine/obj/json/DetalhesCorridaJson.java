/*
 * Holds one ride's details as received: identity, status and registration objects, start and
 * destination addresses with coordinates, fare, payment and operation codes, passenger photo
 * settings, the bandeira_chamada setup and the stops. Two checks turn raw codes into booleans:
 * isPixPresencial compares tipo_pagamento with the PIX sigla of TipoPagamentoEnum, and isEntrega
 * compares tipo_operacao with TIPO_OPERACAO_ENTREGA. Every other member is a plain getter, and
 * there are no setters, so nothing in the class changes an instance after it is built.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.TipoPagamentoEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;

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

    private String id;
    private String nome;
    private SolicitarTaxiObj.StatusSolicitacaoObj statusSolicitacao;
    private RegistroCorridaObj registroCorrida;
    private String endereco_partida;
    /**
     * Coordinates are boxed Doubles and may be null when absent, so unboxing one directly would
     * throw NullPointerException.
     */
    private Double lat_partida;
    private Double lng_partida;
    private String endereco_destino;
    private Double lat_destino;
    private Double lng_destino;
    /**
     * Boxed as well, so a missing fare reads as null rather than 0.
     */
    private Double valor_corrida;
    /**
     * TipoPagamentoEnum's sigla; Pix paid to the driver in person is "X", and the driver tells the
     * server when it is paid.
     */
    private String tipo_pagamento;
    private String tipo_operacao;
    /**
     * Id of the passenger's photo (ObterFotoService); desfocar_foto while it must be shown blurred.
     */
    private String foto_id;
    private boolean desfocar_foto;
    private SolicitacaoSetupObj.BandeiraChamada bandeira_chamada;
    /**
     * May be null when no stops came back; the array is returned as is, so callers share it with
     * this object.
     */
    private SolicitacaoParada[] solicitacao_paradas;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public SolicitarTaxiObj.StatusSolicitacaoObj getStatusSolicitacao() {
        return statusSolicitacao;
    }

    public RegistroCorridaObj getRegistroCorrida() {
        return registroCorrida;
    }

    public String getEndereco_partida() {
        return endereco_partida;
    }

    public Double getLat_partida() {
        return lat_partida;
    }

    public Double getLng_partida() {
        return lng_partida;
    }

    public String getEndereco_destino() {
        return endereco_destino;
    }

    public Double getLat_destino() {
        return lat_destino;
    }

    public Double getLng_destino() {
        return lng_destino;
    }

    public Double getValor_corrida() {
        return valor_corrida;
    }

    public String getTipo_pagamento() {
        return tipo_pagamento;
    }

    /**
     * Calling equals on the sigla means a null tipo_pagamento gives false instead of throwing;
     * only an exact, case-sensitive match gives true.
     */
    public boolean isPixPresencial() {
        return TipoPagamentoEnum.PIX.getSigla().equals(tipo_pagamento);
    }

    /**
     * Same pattern: a null tipo_operacao gives false, and "e" in lower case does not count.
     */
    public boolean isEntrega() {
        return TIPO_OPERACAO_ENTREGA.equals(tipo_operacao);
    }

    public String getFoto_id() {
        return foto_id;
    }

    public boolean isDesfocar_foto() {
        return desfocar_foto;
    }

    public SolicitacaoSetupObj.BandeiraChamada getBandeira_chamada() {
        return bandeira_chamada;
    }

    public SolicitacaoParada[] getSolicitacao_paradas() {
        return solicitacao_paradas;
    }

    /**
     * Parada de uma corrida.
     */
    public static class SolicitacaoParada implements Serializable {
        private String id;
        private Double lat;
        private Double lng;
        /**
         * Primitive, so a stop reads as unconfirmed when the value is absent.
         */
        private boolean confirmada;

        public String getId() {
            return id;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        public boolean isConfirmada() {
            return confirmada;
        }
    }
}
