/*
 * Maps single-letter codes for who cancelled a ride to string resource ids for display.
 * getDescricao is the only lookup: it scans the constants, returns the matching constant's label,
 * and falls back to the passenger label. The taxi-driver code "T" is handled before any constant
 * is compared.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

public enum ResponsavelCancelamentoEnum {

    RESPONSAVEL_CLIENTE_ESTABELECIMENTO("E", R.string.estabelecimento),
    RESPONSAVEL_CLIENTE_APP("C", R.string.passageiro),
    RESPONSAVEL_CLIENTE_CALL_CENTER("H", R.string.passageiro),
    RESPONSAVEL_TAXISTA("T", R.string.taxista),
    RESPONSAVEL_EMPRESA("M", R.string.empresa),
    RESPONSAVEL_GESTOR("G", R.string.central),
    RESPONSAVEL_SISTEMA("S", R.string.sistema);

    /**
     * Code as it arrives from outside, compared with equals, so matching is case-sensitive.
     */
    private String responsavelCancelamento;
    /**
     * String resource id, not text; callers resolve it through a Context.
     */
    private int descricao;

    ResponsavelCancelamentoEnum(String dado, int descricao) {
        this.responsavelCancelamento = dado;
        this.descricao = descricao;
    }

    /**
     * Returns a resource id. For example, "M" gives R.string.empresa, and "X" gives
     * R.string.passageiro.
     */
    public static int getDescricao(Context context, String dado) {
        ResponsavelCancelamentoEnum[] rces = ResponsavelCancelamentoEnum.values();

        try {
            for (ResponsavelCancelamentoEnum rce : rces) {
                // Checked on every pass, so "T" returns on the first iteration and
                // RESPONSAVEL_TAXISTA's own label is never returned. Calling equals on a null dado
                // throws here.
                if (dado.equals(RESPONSAVEL_TAXISTA.responsavelCancelamento))
                    return Util.getDynamicConductor(context);

                if (rce.responsavelCancelamento.equals(dado))
                    return rce.descricao;

            }
        } catch (NullPointerException e) {
            // A null dado is logged rather than rethrown, and falls through to the passenger
            // default.
            CrashUtil.logException(e);
        }
        return R.string.passageiro;
    }
}
