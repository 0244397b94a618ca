/*
 * Option item wrapping a CidadeJson, titled by the city name taken at construction.
 */
package br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs;

import br.com.rensalio.taxi.drivermachine.obj.json.CidadeObj;

public class CidadeOptionSelectorItem extends OptionSelectorItem {

    private CidadeObj.CidadeJson cidade;

    public CidadeOptionSelectorItem(CidadeObj.CidadeJson cidade) {
        super(cidade.getNome_cidade());

        this.cidade = cidade;
    }

    public CidadeObj.CidadeJson getCidadeJson() {
        return cidade;
    }

    /**
     * Replaces only the wrapped city; the title keeps the name taken in the constructor.
     */
    public void setCidadeJson(CidadeObj.CidadeJson cidadeJson) {
        this.cidade = cidadeJson;
    }
}
