/*
 * Photo type codes: FOTO_ROSTO is "1" and FOTO_AUTONOMIA is "2", both returned as strings by
 * getData.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum FotoTypeEnum {
    FOTO_ROSTO("1"),
    FOTO_AUTONOMIA("2");

    private String fotoType;

    FotoTypeEnum(String fotoType) {
        this.fotoType = fotoType;
    }

    public String getData() {
        return this.fotoType;
    }
}
