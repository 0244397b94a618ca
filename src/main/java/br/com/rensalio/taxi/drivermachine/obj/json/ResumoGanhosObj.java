/*
 * Earnings summary exchange: the caller sets ids, a date range and a period code. The reply's
 * ResumoGanhosJson gives a ride count, the period balance and a dated list of ResumoGanhos values.
 * Its getters turn missing amounts into zero and take the period bounds from the ends of the list.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.util.PeriodoView;

public class ResumoGanhosObj extends DefaultObj {
    private String periodo;

    private String data_inicial;
    private String data_final;
    private ResumoGanhosJson response;
    private String taxista_id;
    private String user_id;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public ResumoGanhosJson getResponse() {
        return response;
    }

    public void setResponse(ResumoGanhosJson response) {
        this.response = response;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    /**
     * Stores the filter's sigla; a null filter returns early and keeps whatever periodo was set
     * before instead of clearing it.
     */
    public void setPeriodo(PeriodoView.FiltroPeriodo periodo) {
        if (periodo == null)
            return;
        this.periodo = periodo.getSigla();
    }

    public String getPeriodo() {
        return periodo;
    }

    public String getDataInicial() {
        return data_inicial;
    }

    public void setDataInicial(String data_inicial) {
        this.data_inicial = data_inicial;
    }

    public String getDataFinal() {
        return data_final;
    }

    public void setDataFinal(String data_final) {
        this.data_final = data_final;
    }

    public static class ResumoGanhosJson {
        private Integer quantidade_corridas;
        private Float saldo_ganhos_periodo;
        private ResumoGanhos[] resumo;

        /**
         * Uses the first entry's data as the start, and getPeriodoFim uses the last entry's. With
         * three entries they read index 0 and index 2, and with one entry both return the same
         * date. A null or empty list gives null. The result is the earliest date only if the list
         * is sorted.
         */
        public String getPeriodoInicio() {
            if (resumo == null || resumo.length == 0) return null;
            return resumo[0].getData();
        }

        public String getPeriodoFim() {
            if (resumo == null || resumo.length == 0) return null;
            return resumo[resumo.length - 1].getData();
        }

        public Integer getQuantidade_corridas() {
            return quantidade_corridas;
        }

        /**
         * A missing balance becomes 0f, so absent and zero look the same here; for single entries,
         * ResumoGanhos.hasValor tells them apart.
         */
        public Float getSaldoGanhosPeriodo() {
            return saldo_ganhos_periodo == null ? 0f : saldo_ganhos_periodo;
        }

        public ResumoGanhos[] getResumo() {
            return resumo;
        }

        public boolean hasResumo() {
            return resumo != null && resumo.length > 0;
        }
    }

    public static class ResumoGanhos {
        private String data;
        private Float valor;

        public boolean hasValor() {
            return valor != null;
        }

        public Float getValor() {
            return valor == null ? 0f : valor;
        }

        public void setValor(Float valor) {
            this.valor = valor;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
