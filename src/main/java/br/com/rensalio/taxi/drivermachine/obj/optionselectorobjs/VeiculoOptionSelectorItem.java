/*
 * Option item wrapping a Veiculo from the registration data, titled by the vehicle's name taken
 * once at construction; the wrapped vehicle has no setter and cannot be replaced after creation.
 */
package br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs;

import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;

public class VeiculoOptionSelectorItem extends OptionSelectorItem {

    private ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculo;

    public VeiculoOptionSelectorItem(ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculo) {
        super(veiculo.getNome());

        this.veiculo = veiculo;
    }

    public ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo getVeiculo() {
        return veiculo;
    }

}
