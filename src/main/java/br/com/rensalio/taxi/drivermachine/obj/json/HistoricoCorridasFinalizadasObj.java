/*
 * Holds a history query: user and driver ids plus a month and a year, each with plain accessors.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class HistoricoCorridasFinalizadasObj extends DefaultObj {
    private static final long serialVersionUID = 5947650547975523822L;

    private String user_id;
    private String taxista_id;
    /**
     * Primitive ints default to 0 and are not range-checked, so an unset month, or one out of
     * range such as 13, passes through unchanged.
     */
    private int mes;
    private int ano;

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

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }
}
