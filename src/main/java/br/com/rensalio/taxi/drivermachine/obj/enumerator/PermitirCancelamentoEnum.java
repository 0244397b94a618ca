/*
 * Maps cancellation policy codes to constants: "S" always allows cancelling, "N" never allows it,
 * and "I" allows it until the ride starts. getIndice returns the code.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

/**
 * Enumeração do status
 * permitido para cancelar a corrida
 * ou uma constante
 */
public enum  PermitirCancelamentoEnum {
    SEMPRE_PERMITIR_CANCELAR("S"),
    NAO_PERMITIR_CANCELAR("N"),
    PERMITIR_CANCELAR_ATE_INICIAR("I");

    private String indice;

    PermitirCancelamentoEnum(String indice) {
        this.indice = indice;
    }

    /**
     * Compares codes ignoring case, so "i" gives PERMITIR_CANCELAR_ATE_INICIAR; null or unknown
     * text gives null.
     */
    public static PermitirCancelamentoEnum fromString(String text) {
        if (text != null) {
            for (PermitirCancelamentoEnum permissao : PermitirCancelamentoEnum.values()) {
                if (text.equalsIgnoreCase(permissao.indice)) {
                    return permissao;
                }
            }
        }
        return null;
    }

    public String getIndice() {
        return indice;
    }
}
