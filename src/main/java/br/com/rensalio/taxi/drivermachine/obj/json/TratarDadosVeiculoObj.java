package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Saves the driver's vehicle; the vehicle goes as JSON, in the same shape as in the registration.
 */
public class TratarDadosVeiculoObj extends DefaultObj {

    private String user_id;
    private String id;
    /**
     * Same Veiculo type as in the registration. It must be created through a Taxista instance, as
     * in taxista.new Veiculo().
     */
    private TratarCadastrarTaxistaObj.Taxista.Veiculo veiculo;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TratarCadastrarTaxistaObj.Taxista.Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(TratarCadastrarTaxistaObj.Taxista.Veiculo veiculo) {
        this.veiculo = veiculo;
    }
}
