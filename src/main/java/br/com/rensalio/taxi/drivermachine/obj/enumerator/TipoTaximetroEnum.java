/*
 * Holds the physical and virtual taximeter codes and looks them up without regard to case.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum TipoTaximetroEnum {
    FISICO("F"),
    VIRTUAL("V");

    private String name;

    TipoTaximetroEnum(String forma) {
        name = forma;
    }

    public String getData() {
        return name;
    }

    /**
     * "v" and "V" both return VIRTUAL. Null input or any other text returns null.
     */
    public static TipoTaximetroEnum fromString(String text) {
        if (text != null) {
            for (TipoTaximetroEnum tte : TipoTaximetroEnum.values()) {
                if (text.equalsIgnoreCase(tte.name)) {
                    return tte;
                }
            }
        }
        return null;
    }
}
