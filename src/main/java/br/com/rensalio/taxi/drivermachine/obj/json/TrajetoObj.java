/*
 * Requests a ride's route by user id and id. The reply is a TrajetoJson whose pontos array lists
 * each point with a type code and an address.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class TrajetoObj extends DefaultObj {

    private String user_id;
    private String id;
    private TrajetoJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TrajetoJson getResponse() {
        return response;
    }

    /**
     * The ride's route in order: the pickup, the stops and the destination.
     */
    public static class TrajetoJson {
        /**
         * May be null when the reply carries no points.
         */
        private PontoTrajeto[] pontos;

        public PontoTrajeto[] getPontos() {
            return pontos;
        }
    }

    /**
     * tipo holds one of the three codes below. Compare it as PARTIDA.equals(ponto.getTipo()),
     * which yields false instead of throwing when tipo is null.
     */
    public static class PontoTrajeto {
        public static final String PARTIDA = "P";
        public static final String PARADA = "R";
        public static final String DESTINO = "D";

        private String tipo;
        private String endereco;

        public String getTipo() {
            return tipo;
        }

        public String getEndereco() {
            return endereco;
        }
    }
}
