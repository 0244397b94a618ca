/*
 * Carries the request to open a ride. The caller fills user_id, taxista_id and the nested
 * Solicitacao through setters. response has only a getter, and its AbrirCorridaJson exposes the
 * opened ride's id as a String.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Pedido de abertura de corrida pela maçaneta; solicitacao já nasce criada e vai inteira, em JSON,
 * no parâmetro "solicitacao".
 */
public class AbrirCorridaObj extends DefaultObj {
    private static final long serialVersionUID = 5402881172349657013L;

    private String user_id;
    private String taxista_id;
    /**
     * Created eagerly, so getSolicitacao returns an object whose fields callers can set right
     * away. It returns null only if setSolicitacao(null) was called.
     */
    private Solicitacao solicitacao = new Solicitacao();
    private AbrirCorridaJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public Solicitacao getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(Solicitacao solicitacao) {
        this.solicitacao = solicitacao;
    }

    /**
     * No setter exists for response, so this class's own methods never fill it. It stays null
     * until the field is assigned some other way.
     */
    public AbrirCorridaJson getResponse() {
        return response;
    }

    /**
     * The ride the server opened.
     */
    public static class AbrirCorridaJson implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * Only telefonePassageiroMacaneta can be read back through a getter. Every other field here is
     * write-only through this class.
     */
    public static class Solicitacao {
        /**
         * Formato "(DD) NNNN-NNNN": o serviço lê o DDD entre os parênteses.
         */
        private String telefonePassageiroMacaneta;
        private String nomePassageiroMacaneta;
        private String enderecoPassageiroMacaneta;
        private String cliente_id;
        /**
         * Boxed Double, so an unset start point stays null instead of 0.0, which is itself a valid
         * coordinate.
         */
        private Double lat_partida;
        private Double lng_partida;

        public String getTelefonePassageiroMacaneta() {
            return telefonePassageiroMacaneta;
        }

        /**
         * The value is stored exactly as given, and nothing in this setter checks it against the
         * format described on the field.
         */
        public void setTelefonePassageiroMacaneta(String telefonePassageiroMacaneta) {
            this.telefonePassageiroMacaneta = telefonePassageiroMacaneta;
        }

        public void setNomePassageiroMacaneta(String nomePassageiroMacaneta) {
            this.nomePassageiroMacaneta = nomePassageiroMacaneta;
        }

        public void setEnderecoPassageiroMacaneta(String enderecoPassageiroMacaneta) {
            this.enderecoPassageiroMacaneta = enderecoPassageiroMacaneta;
        }

        public void setCliente_id(String cliente_id) {
            this.cliente_id = cliente_id;
        }

        public void setLat_partida(Double lat_partida) {
            this.lat_partida = lat_partida;
        }

        public void setLng_partida(Double lng_partida) {
            this.lng_partida = lng_partida;
        }
    }
}
