/*
 * Holds a request made with user and taxista ids and a reply that is a bare array of
 * CorridaProgramadaJson. Unlike the other list replies in this package, it has no wrapper object.
 * Each scheduled ride carries address, payment and category text, a value, a distance, a stop
 * count, and its date, time and lead time as strings. The nested class has getters only.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class CorridasProgramadasObj extends DefaultObj {
    private static final long serialVersionUID = 6650342118924730871L;

    private String user_id;
    private String taxista_id;
    /**
     * The array comes straight from response and may be null or empty; getResponse hands out this
     * same array.
     */
    private CorridaProgramadaJson[] response;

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

    public CorridaProgramadaJson[] getResponse() {
        return response;
    }

    /**
     * Corrida agendada: data "yyyy-MM-dd", hora "HH:mm", antecedencia em minutos.
     */
    public static class CorridaProgramadaJson implements Serializable {
        private String id;
        private String fator;
        private String bairro_partida;
        private String nome_cidade_partida;
        private String apelido_endereco_partida;
        private String endereco_partida;
        private String endereco_desejado;
        private String aviso_taxista;
        private String tipo_operacao;
        private String nome_categoria;
        /**
         * valor_ganho, qtd_paradas and retorno are primitives and read 0.0, 0 and false when
         * unset. estimativa_km and perc_desconto are boxed Floats and may be null.
         */
        private double valor_ganho;
        private Float estimativa_km;
        private int qtd_paradas;
        private boolean retorno;
        private String observacao;
        /**
         * Date and time stay as separate strings, so a caller needing a single moment must parse
         * and combine both.
         */
        private String data;
        private String hora;
        /**
         * Minutes are kept as text, so lead times must be parsed before comparing: as strings,
         * "120" sorts before "90".
         */
        private String antecedencia;
        private String tipo_pagamento;
        private String nomeEmpresa;
        private Float perc_desconto;

        public String getId() {
            return id;
        }

        public String getFator() {
            return fator;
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

        public String getEndereco_partida() {
            return endereco_partida;
        }

        public String getEndereco_desejado() {
            return endereco_desejado;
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

        public double getValor_ganho() {
            return valor_ganho;
        }

        public Float getEstimativa_km() {
            return estimativa_km;
        }

        public int getQtd_paradas() {
            return qtd_paradas;
        }

        public boolean isRetorno() {
            return retorno;
        }

        public String getObservacao() {
            return observacao;
        }

        public String getData() {
            return data;
        }

        public String getHora() {
            return hora;
        }

        /**
         * Returns the raw text, not a number.
         */
        public String getAntecedencia() {
            return antecedencia;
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
    }
}
