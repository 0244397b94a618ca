/*
 * Wraps a reply that describes one ride: response holds a CorridaAutorizacao with the ride id, the
 * passenger name, the company and the start and destination addresses. There are only getters, for
 * the wrapper's response and for each nested field, so nothing here builds or changes the data.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class DetalhesCorridaClienteObj extends DefaultObj {
    private static final long serialVersionUID = 2184576818372396156L;

    /**
     * Callers must check this for null before reading any ride field.
     */
    private CorridaAutorizacao response;

    public CorridaAutorizacao getResponse() {
        return response;
    }

    /**
     * The ride whose e-ticket awaits authorization; null when there is none.
     */
    public static class CorridaAutorizacao implements Serializable {
        private String id;
        private String nome_passageiro;
        private String empresa;
        private String endereco_partida;
        private String endereco_destino;

        public String getId() {
            return id;
        }

        public String getNome_passageiro() {
            return nome_passageiro;
        }

        public String getEmpresa() {
            return empresa;
        }

        public String getEndereco_partida() {
            return endereco_partida;
        }

        public String getEndereco_destino() {
            return endereco_destino;
        }
    }
}
