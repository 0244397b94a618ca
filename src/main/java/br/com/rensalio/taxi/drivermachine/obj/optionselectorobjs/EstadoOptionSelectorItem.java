/*
 * Option item that carries only its display title, with no attached value.
 */
package br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs;

public class EstadoOptionSelectorItem extends OptionSelectorItem {

    public EstadoOptionSelectorItem(String optionTitle) {
        super(optionTitle);
    }
}
