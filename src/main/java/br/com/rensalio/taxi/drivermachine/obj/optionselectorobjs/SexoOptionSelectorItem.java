/*
 * Option item for a SexoEnum whose title is the enum's description, resolved through a Context.
 */
package br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.SexoEnum;

public class SexoOptionSelectorItem extends OptionSelectorItem {

    private SexoEnum sexo;

    public SexoOptionSelectorItem(Context ctx, SexoEnum sexo) {
        super(sexo.getDescription(ctx));
        this.sexo = sexo;
    }

    public SexoEnum getSexo() {
        return sexo;
    }

    /**
     * Sets the enum and recomputes the title in one step to keep the two consistent.
     */
    public void setSexo(Context ctx, SexoEnum sexo) {
        this.sexo = sexo;
        this.setOptionTitle(sexo.getDescription(ctx));
    }
}
