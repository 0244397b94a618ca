/*
 * Color option pairing a display name with a normalized hex code, compared by the code alone.
 */
package br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs;

import java.util.Objects;

public class CorOptionSelectorItem extends OptionSelectorItem {

    private String hexadecimal;

    public CorOptionSelectorItem(String corNome, String hexadecimal) {
        super(corNome);
        // Adds a leading '#' when it is missing and lowercases the code, so "FF0000" and "#ff0000"
        // both become "#ff0000".
        this.hexadecimal = (hexadecimal.startsWith("#") ? "" : "#") + hexadecimal.toLowerCase();
    }

    public String getHexadecimal() {
        return this.hexadecimal;
    }

    /**
     * Drops the first character, which is the '#' added by the constructor.
     */
    public String getHexadecimalWithoutHash() {
        return this.hexadecimal.substring(1);
    }

    /**
     * Only lowercases here; no '#' is added, unlike in the constructor.
     */
    public void setHexadecimal(String hexadecimal) {
        this.hexadecimal = hexadecimal.toLowerCase();
    }

    /**
     * The name is ignored, so "Red" with "FF0000" equals "Vermelho" with "#ff0000".
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CorOptionSelectorItem that = (CorOptionSelectorItem) o;
        return Objects.equals(hexadecimal, that.hexadecimal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hexadecimal);
    }
}
