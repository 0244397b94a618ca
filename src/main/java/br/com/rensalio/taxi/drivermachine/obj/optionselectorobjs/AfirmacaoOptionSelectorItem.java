/*
 * Wraps an AfirmacaoEnum as a selectable option whose title is the enum's description, which needs
 * a Context to be resolved.
 */
package br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;

public class AfirmacaoOptionSelectorItem extends OptionSelectorItem {

    private AfirmacaoEnum afirmacao;

    public AfirmacaoOptionSelectorItem(Context ctx, AfirmacaoEnum afirmacao) {
        super(afirmacao.getDescription(ctx));
        this.afirmacao = afirmacao;
    }

    public AfirmacaoEnum getAfirmacao() {
        return afirmacao;
    }

    /**
     * Updates the enum and the title together so the displayed text always matches the stored
     * value.
     */
    public void setAfirmacao(Context ctx, AfirmacaoEnum afirmacao) {
        this.afirmacao = afirmacao;
        this.setOptionTitle(afirmacao.getDescription(ctx));
    }
}
