/*
 * Holds two string ids, solicitacaoId and paradaId, with plain accessors and no reply field.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class LigarViaIntegracaoObj extends DefaultObj {
    private static final long serialVersionUID = 8975611956639106881L;

    private String solicitacaoId;
    /**
     * Either id may be left null, and nothing here checks that the two belong together.
     */
    private String paradaId;

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    public String getParadaId() {
        return paradaId;
    }

    public void setParadaId(String paradaId) {
        this.paradaId = paradaId;
    }
}
