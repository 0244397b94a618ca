/*
 * Balance exchange: the caller sets ids, a date range and a FiltroPeriodo. The reply's
 * SaldoResponse brings balances, a breakdown of SaldoResumoObj entries, period bounds, a jwt, time
 * counters, an entry count and three MetodosRecargaSaqueObj blocks of top-up and withdrawal
 * options. Each SaldoResumoObj maps its rubrica_id to a MchPayRubricaEnum to get localized texts
 * through a Context. For the title, it falls back to its own label or titulo when no enum matches.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.MchPayRubricaEnum;
import br.com.rensalio.taxi.drivermachine.util.PeriodoView;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class SaldoObj extends DefaultObj {

    private static final long serialVersionUID = -6824062642179209837L;

    private SaldoResponse response;
    /**
     * Only user_id is transient, so default Java serialization keeps the driver id, dates and
     * period but drops the user id.
     */
    private transient String user_id;
    private String data_inicial;
    private String data_final;
    private String taxista_id;
    private PeriodoView.FiltroPeriodo periodo;

    
    public SaldoResponse getResponse() {
        return response;
    }

    public void setResponse(SaldoResponse response) {
        this.response = response;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String userId) {
        this.user_id = userId;
    }

    public String getDataInicial() {
        return data_inicial;
    }

    public void setDataInicial(String dataInicial) {
        this.data_inicial = dataInicial;
    }

    public String getDataFinal() {
        return data_final;
    }

    public void setDataFinal(String dataFinal) {
        this.data_final = dataFinal;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public PeriodoView.FiltroPeriodo getPeriodo() {
        return periodo;
    }

    public void setPeriodo(PeriodoView.FiltroPeriodo periodo) {
        this.periodo = periodo;
    }

    /**
     * Non-static inner class bound to an enclosing SaldoObj; most getters return null when a value
     * is absent, and getQuantidade is the only one that substitutes 0.
     */
    public class SaldoResponse {
        private Float saldo_anterior;
        private Float saldo_periodo;
        private Float saldo;
        private SaldoResumoObj[] resumo;
        private String periodo_inicio;
        private String periodo_fim;
        private String jwt;
        /**
         * Boxed Long, so getTempoTrabalhado and getTempoOnline can return null, and unboxing them
         * directly would throw NullPointerException.
         */
        private Long tempo_trabalhado;
        private Long tempo_online;
        private Integer quantidade_lancamentos;
        private MetodosRecargaSaqueObj metodo_recarga_saque;
        private MetodosRecargaSaqueObj metodo_recarga;
        private MetodosRecargaSaqueObj metodo_saque;

        public Float getSaldo() {
            return saldo;
        }

        public String getPeriodo_fim() {
            return periodo_fim;
        }

        public String getPeriodo_inicio() {
            return periodo_inicio;
        }

        public Float getSaldo_periodo() {
            return saldo_periodo;
        }

        public Float getSaldo_anterior() {
            return saldo_anterior;
        }

        public SaldoResumoObj[] getResumo() {
            return resumo;
        }

        public String getJwt() {
            return jwt;
        }

        public Long getTempoTrabalhado() {
            return tempo_trabalhado;
        }

        public Long getTempoOnline() {
            return tempo_online;
        }

        public Integer getQuantidade() {
            return quantidade_lancamentos == null ? 0 : quantidade_lancamentos;
        }

        public MetodosRecargaSaqueObj getMetodoRecargaSaque() {
            return metodo_recarga_saque;
        }

        public MetodosRecargaSaqueObj getMetodoRecarga() {
            return metodo_recarga;
        }

        public MetodosRecargaSaqueObj getMetodoSaque() {
            return metodo_saque;
        }
    }

    public static class SaldoResumoObj {
        private Float saldo;
        private String titulo;
        private String label;
        private Integer quantidade_lancamentos;
        private Integer categoria;
        private Integer rubrica_id;
        private String PARAM_LABEL_GANHO_SOLICITACAO = "ganho_em_solicitacao";

        public Float getSaldo() {
            return saldo;
        }

        /**
         * True only when categoria is exactly 1, so null, 0 or 2 give false; the null check must
         * come first because 1 == categoria unboxes it.
         */
        public boolean isCategoria() {
            return (categoria != null && 1 == categoria);
        }

        /**
         * Chooses a title in a fixed order: the enum name when rubrica_id maps to a constant,
         * otherwise the em_corridas string when label equals "ganho_em_solicitacao", otherwise the
         * raw titulo. A row with an unmatched rubrica_id and that label shows the em_corridas text
         * even if titulo is set.
         */
        public String getTituloRubrica(Context ctx) {
            MchPayRubricaEnum rubricaEnum = MchPayRubricaEnum.getFromRubricaId(rubrica_id);
            if (rubricaEnum != null)
                return rubricaEnum.getNome(ctx);

            if (PARAM_LABEL_GANHO_SOLICITACAO.equals(label))
                return Util.getDynamicString(ctx, R.string.em_corridas);

            return titulo;
        }

        public String getLabel() {
            return label;
        }

        public MchPayRubricaEnum getRubricaEnum() {
            return MchPayRubricaEnum.getFromRubricaId(rubrica_id);
        }

        /**
         * Unlike getTituloRubrica, this has no fallback: without a matching MchPayRubricaEnum it
         * returns null, and getPagamentosRubrica does the same.
         */
        public String getDescricaoRubrica(Context ctx) {
            MchPayRubricaEnum rubricaEnum = MchPayRubricaEnum.getFromRubricaId(rubrica_id);
            if (rubricaEnum != null)
                return rubricaEnum.getDescricao(ctx);
            return null;
        }

        public String getPagamentosRubrica(Context ctx) {
            MchPayRubricaEnum rubricaEnum = MchPayRubricaEnum.getFromRubricaId(rubrica_id);
            if (rubricaEnum != null)
                return rubricaEnum.getListaPagamentos(ctx);
            return null;
        }

        public Integer getQuantidade() {
            return quantidade_lancamentos == null ? 0 : quantidade_lancamentos;
        }

        /**
         * Tells a missing count apart from zero, since getQuantidade turns null into 0.
         */
        public boolean temQuantidade() {
            return quantidade_lancamentos != null;
        }
    }

    /**
     * Static and Serializable, so instances can be built and Java-serialized without an enclosing
     * SaldoObj.
     */
    public static class MetodosRecargaSaqueObj implements Serializable {
        private Boolean exibir_recarga;
        private Boolean exibir_saque;
        private Boolean is_whatsapp;
        private String telefone;
        private Boolean exibir_presencial;
        private String endereco;
        /**
         * Primitive boolean, so a missing value reads as false, while the Boolean flags above can
         * be null and need a check before unboxing.
         */
        private boolean exibir_pix;

        public Boolean getExibirRecarga() {
            return exibir_recarga;
        }

        public Boolean getExibirSaque() {
            return exibir_saque;
        }

        public String getTelefone() {
            return telefone;
        }

        public Boolean getIsWhatsapp() {
            return is_whatsapp;
        }

        public Boolean getExibirPresencial() {
            return exibir_presencial;
        }

        public String getEndereco() {
            return endereco;
        }

        public boolean isExibirPix() {
            return exibir_pix;
        }
    }
}
