/*
 * Option item for a GrupoBandeira, titled by its city and state code, for example "Campinas - SP".
 */
package br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs;

import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;

import java.util.Objects;

public class CentralOptionSelectorItem extends OptionSelectorItem {

    private final ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira grupoBandeira;

    public CentralOptionSelectorItem(ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira grupoBandeira) {
        super(grupoBandeira.getCidade() + " - " + grupoBandeira.getUf());

        this.grupoBandeira = grupoBandeira;
    }

    public ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira getGrupoBandeira() {
        return grupoBandeira;
    }

    /**
     * Two items are equal when their groups share the same id and city name, and the state code is
     * ignored. getCidade() must be non-null on this side because its equals is called.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CentralOptionSelectorItem that = (CentralOptionSelectorItem) o;
        return grupoBandeira.getId() == that.grupoBandeira.getId() && grupoBandeira.getCidade().equals(that.grupoBandeira.getCidade());
    }

    @Override
    public int hashCode() {
        // Hashes only the id and the city name, matching equals().
        return Objects.hash(grupoBandeira.getId(), grupoBandeira.getCidade());
    }
}
