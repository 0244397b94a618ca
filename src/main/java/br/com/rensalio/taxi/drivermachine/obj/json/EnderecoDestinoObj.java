/*
 * Carries a destination update for a ride: user_id sits at the top level, and a nested Solicitacao
 * holds the ride id, the address parts and the coordinates. The nested object is created up front,
 * so callers can fill it through getSolicitacao() and its setters without building one, and
 * setSolicitacao can replace it, even with null. The nested class has setters only, so values
 * written into it cannot be read back through this code.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Informa ao servidor o endereço de destino de uma corrida; solicitacao vai inteira, em JSON, no
 * parâmetro "solicitacao", com os mesmos nomes de destino usados na finalização.
 */
public class EnderecoDestinoObj extends DefaultObj {
    private static final long serialVersionUID = -4983532700816124617L;

    private String user_id;
    /**
     * Because it is created at construction, getSolicitacao() returns a usable object on a fresh
     * instance; after setSolicitacao(null) it returns null.
     */
    private Solicitacao solicitacao = new Solicitacao();

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Solicitacao getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(Solicitacao solicitacao) {
        this.solicitacao = solicitacao;
    }

    public static class Solicitacao {
        private String id;
        private String endereco_destino, bairro_destino, nome_cidade_destino, nome_uf_destino, cep_destino;
        /**
         * Boxed, so an unset coordinate stays null instead of 0.0.
         */
        private Double lat_destino, lng_destino;

        public void setId(String id) {
            this.id = id;
        }

        public void setEndereco_destino(String endereco_destino) {
            this.endereco_destino = endereco_destino;
        }

        public void setBairro_destino(String bairro_destino) {
            this.bairro_destino = bairro_destino;
        }

        public void setNome_cidade_destino(String nome_cidade_destino) {
            this.nome_cidade_destino = nome_cidade_destino;
        }

        public void setNome_uf_destino(String nome_uf_destino) {
            this.nome_uf_destino = nome_uf_destino;
        }

        public void setCep_destino(String cep_destino) {
            this.cep_destino = cep_destino;
        }

        public void setLat_destino(Double lat_destino) {
            this.lat_destino = lat_destino;
        }

        public void setLng_destino(Double lng_destino) {
            this.lng_destino = lng_destino;
        }
    }
}
