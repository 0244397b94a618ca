package br.com.rensalio.taxi.drivermachine.obj.enumerator;

/**
 * Enumeração da situação de ação pendente do NPS
 */
public enum  NPSAcaoPendenteEnum {
    NONE, PENDING;

    /**
     * Any invalid name, including null, falls back to NONE instead of throwing.
     */
    public static NPSAcaoPendenteEnum toNPSAcaoPendenteEnum(String myEnumString) {
        try {
            return NPSAcaoPendenteEnum.valueOf(myEnumString);
        } catch (Exception ex) {
            return NONE;
        }
    }
}
