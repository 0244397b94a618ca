/*
 * Single-letter codes for how a ride fare is calculated: fixed pre-calculated is "R", variable
 * pre-calculated is "V" and post-calculated is "S".
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum MetodoCalculoCorridaEnum {
    PRE_CALCULADO_FIXO("R"),
    PRE_CALCULADO_VARIVEL("V"),
    POS_CALCULADO("S");

    /**
     * Holds the letter code; Enum.name() still returns the constant identifier, such as
     * POS_CALCULADO.
     */
    private String name;

    MetodoCalculoCorridaEnum(String name) {
        this.name = name;
    }

    public String getData() {
        return this.name;
    }

    /**
     * Matches the code ignoring case, so "v" gives PRE_CALCULADO_VARIVEL; null or unknown text
     * gives null.
     */
    public static MetodoCalculoCorridaEnum fromString(String text) {
        if (text != null) {
            for (MetodoCalculoCorridaEnum metodo : MetodoCalculoCorridaEnum.values()) {
                if (text.equalsIgnoreCase(metodo.name)) {
                    return metodo;
                }
            }
        }
        return null;
    }
}
