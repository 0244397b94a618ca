/*
 * Holds a driver-statistics exchange. The request side carries two id strings. The result sits in
 * a nested EstatisticasJson, which turns missing balances into zero and exposes an optional nested
 * Indicacao block. Most result fields are private and have getters only, so whatever fills them
 * writes the fields directly rather than through setters.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class EstatisticasObj extends DefaultObj {

    private String taxista_id;
    private String user_id;
    /**
     * Result block; it stays null until setResponse is called or the field is filled directly.
     */
    private EstatisticasJson response;
    public String getTaxista_id() {
        return taxista_id;
    }
    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }
    public EstatisticasJson getResponse() {
        return response;
    }
    public void setResponse(EstatisticasJson response) {
        this.response = response;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Static nested class, so it can be created without an enclosing EstatisticasObj, unlike
     * Indicacao below.
     */
    public static class EstatisticasJson {
        private Float saldo_ganhos;
        private Float saldo_creditos;
        private Integer quantidade_corridas;
        private Integer quantidade_corridas_hoje;
        private String foto_rosto_url;
        private String nome_taxista;
        private Integer tempo_trabalhado;
        private Integer tempo_online;
        private Double media_avaliacoes;
        private Indicacao indicacao;

        public Double getMedia_avaliacoes() {
            return media_avaliacoes;
        }

        public void setMedia_avaliacoes(Double media_avaliacoes) {
            this.media_avaliacoes = media_avaliacoes;
        }

        /**
         * A missing saldo_ganhos reads as 0f, so callers cannot tell "absent" from "zero"; unlike
         * the credit balance, there is no has-check for this one.
         */
        public Float getSaldoGanhos() {
            return saldo_ganhos == null ? 0f : saldo_ganhos;
        }

        public void setSaldo_ganhos(Float saldo_ganhos) {
            this.saldo_ganhos = saldo_ganhos;
        }

        /**
         * Same null-to-0f default as the earnings balance; for example, an unset saldo_creditos
         * returns 0.0 here while hasSaldoCreditos returns false.
         */
        public Float getSaldoCreditos() {
            return saldo_creditos == null ? 0f : saldo_creditos;
        }

        public void setSaldo_creditos(Float saldo_creditos) {
            this.saldo_creditos = saldo_creditos;
        }

        /**
         * This is the only way to tell an absent credit balance from a real zero, because
         * getSaldoCreditos hides null.
         */
        public boolean hasSaldoCreditos() {
            return this.saldo_creditos != null;
        }

        /**
         * Boxed Integer with no default, so it may be null; unboxing it into an int throws
         * NullPointerException. The same holds for the other Integer getters below.
         */
        public Integer getQuantidade_corridas() {
            return quantidade_corridas;
        }

        public Integer getQuantidade_corridas_hoje() {
            return quantidade_corridas_hoje;
        }

        public String getFotoRostoUrl() {
            return foto_rosto_url;
        }

        public String getNomeTaxista() {
            return nome_taxista;
        }

        public Integer getTempoTrabalhado() {
            return tempo_trabalhado;
        }

        public Integer getTempoOnline() {
            return tempo_online;
        }

        public Indicacao getIndicacao() {
            return indicacao;
        }

    }//fim da classe

    /**
     * Non-static inner class, so every instance is tied to an enclosing EstatisticasObj instance;
     * it is reached through EstatisticasJson.getIndicacao, which may return null.
     */
    public class Indicacao {
        private String codigo_indicacao;
        /**
         * A primitive int, so it reads as 0 when never filled, while the String fields read as
         * null.
         */
        private int quantidade_solicitacoes;
        private String recompensa;
        private String condicao_recompensa;
        private String mensagem_compartilhamento;

        public String getRecompensa() {
            return recompensa;
        }

        public String getCodigoIndicacao() {
            return codigo_indicacao;
        }

        public int getQuantidadeSolicitacoes() {
            return quantidade_solicitacoes;
        }

        public String getMensagemCompartilhamento() {
            return mensagem_compartilhamento;
        }

        public String getCondicaoRecompensa() {
            return condicao_recompensa;
        }
    }

}
