/*
 * Carries a request for available rides, identified by user and taxista ids, and the reply in
 * response. The reply holds an array of CorridaDisponivelJson plus hash strings, pending ids and a
 * notice text. eliminarCorridasRejeitadas filters that array against the RejeitarListSetupObj
 * singleton. clone copies the holder, the reply and its two arrays, so a copy keeps its own lists.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.RejeitarListSetupObj;

import java.io.Serializable;
import java.util.ArrayList;

public class CorridasDisponiveisObj extends DefaultObj implements Cloneable {
    private static final long serialVersionUID = -2461975308142513265L;

    private String user_id;
    private String taxista_id;
    /**
     * Has a setter, so the reply can be replaced. clone also assigns this field directly on the
     * copy.
     */
    private CorridasDisponiveisJson response;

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

    public CorridasDisponiveisJson getResponse() {
        return response;
    }

    public void setResponse(CorridasDisponiveisJson response) {
        this.response = response;
    }

    /**
     * Copia também a resposta e suas listas, para que a cópia guardada para o popup não mude
     * junto com o original.
     */
    @Override
    public CorridasDisponiveisObj clone() throws CloneNotSupportedException {
        // super.clone() copies fields shallowly, so the copy shares response with the original
        // until the next step replaces it.
        CorridasDisponiveisObj copia = (CorridasDisponiveisObj) super.clone();
        // A null response stays null in the copy, as there is nothing to deep-copy.
        if (response != null) {
            copia.response = response.clone();
        }
        return copia;
    }

    /**
     * Implements Cloneable so its own super.clone() call succeeds instead of throwing
     * CloneNotSupportedException.
     */
    public static class CorridasDisponiveisJson implements Serializable, Cloneable {
        private CorridaDisponivelJson[] disponiveis;
        private String aviso_credito;
        private String hash_pendentes;
        private String hash_programadas;
        /**
         * Pending ids as primitive ints. The array may be null, and clone gives the copy its own
         * array.
         */
        private int[] pendentes_ids;
        /**
         * tempoListaDisponiveis is text; nothing in this class parses it.
         */
        private String tempoListaDisponiveis;

        public CorridaDisponivelJson[] getDisponiveis() {
            return disponiveis;
        }

        public String getAviso_credito() {
            return aviso_credito;
        }

        public String getHash_pendentes() {
            return hash_pendentes;
        }

        public String getHash_programadas() {
            return hash_programadas;
        }

        public int[] getPendentes_ids() {
            return pendentes_ids;
        }

        public String getTempoListaDisponiveis() {
            return tempoListaDisponiveis;
        }

        /**
         * Tira da lista as corridas que o taxista já rejeitou (RejeitarListSetupObj), para que
         * não voltem a aparecer.
         */
        public void eliminarCorridasRejeitadas() {
            // A null array is left null instead of becoming an empty one.
            if (disponiveis == null) {
                return;
            }
            // Looked up once, then queried for each ride by its id.
            RejeitarListSetupObj rejeitadas = RejeitarListSetupObj.getInstance();
            ArrayList<CorridaDisponivelJson> restantes = new ArrayList<>();
            for (CorridaDisponivelJson corrida : disponiveis) {
                // Null entries are dropped along with rejected ones. Example: ids 10, 11 and 12
                // with 11 rejected leave 10 and 12, in their original order.
                if (corrida != null && !rejeitadas.isSolicitacaoIDRejected(corrida.getId())) {
                    restantes.add(corrida);
                }
            }
            // Assigns a new array instead of editing the old one, so an array obtained earlier
            // from getDisponiveis still holds every ride. An empty or all-rejected input yields an
            // empty array, not null.
            disponiveis = restantes.toArray(new CorridaDisponivelJson[0]);
        }

        @Override
        protected CorridasDisponiveisJson clone() throws CloneNotSupportedException {
            // The shallow copy shares both arrays with the original, so each is cloned below.
            CorridasDisponiveisJson copia = (CorridasDisponiveisJson) super.clone();
            if (disponiveis != null) {
                // Array clone copies the slots, not the rides, so the copy and the original point
                // at the same CorridaDisponivelJson objects.
                copia.disponiveis = disponiveis.clone();
            }
            if (pendentes_ids != null) {
                // int values are copied by value, so this array copy is fully independent.
                copia.pendentes_ids = pendentes_ids.clone();
            }
            return copia;
        }
    }

    /**
     * Uma corrida disponível da lista; o id é o da solicitação.
     */
    public static class CorridaDisponivelJson implements Serializable {
        /**
         * This is the value eliminarCorridasRejeitadas passes to the rejected-list check; a null
         * id goes to that check as is.
         */
        private String id;
        private String fator;
        private String endereco_partida;
        private String bairro_partida;
        private String nome_cidade_partida;
        private String apelido_endereco_partida;
        private String endereco_desejado;
        /**
         * Distância do taxista até a partida, em km.
         */
        private Double distancia;
        /**
         * A primitive double, so a ride without a value reads 0.0. perc_desconto below is a boxed
         * Float and may be null instead.
         */
        private double valor_ganho;
        private String tipo_pagamento;
        private String nomeEmpresa;
        private Float perc_desconto;
        private String observacao;
        private String aviso_taxista;
        private String tipo_operacao;
        private String nome_categoria;

        public String getId() {
            return id;
        }

        public String getFator() {
            return fator;
        }

        public String getEndereco_partida() {
            return endereco_partida;
        }

        public String getBairro_partida() {
            return bairro_partida;
        }

        public String getNome_cidade_partida() {
            return nome_cidade_partida;
        }

        public String getApelido_endereco_partida() {
            return apelido_endereco_partida;
        }

        public String getEndereco_desejado() {
            return endereco_desejado;
        }

        public Double getDistancia() {
            return distancia;
        }

        public double getValor_ganho() {
            return valor_ganho;
        }

        public String getTipo_pagamento() {
            return tipo_pagamento;
        }

        public String getNomeEmpresa() {
            return nomeEmpresa;
        }

        public Float getPerc_desconto() {
            return perc_desconto;
        }

        public String getObservacao() {
            return observacao;
        }

        public String getAviso_taxista() {
            return aviso_taxista;
        }

        public String getTipo_operacao() {
            return tipo_operacao;
        }

        public String getNome_categoria() {
            return nome_categoria;
        }
    }
}
