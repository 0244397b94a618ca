package br.com.rensalio.taxi.drivermachine.obj.enumerator;

/**
 * Possibilidades de etapas que o cadastro de carro pode estar
 */
public enum CadastroEtapaVeiculoEnum {
    /**
     * Etapa de seleção do "Tipo de Veiculo" ("Carro", "Moto", etc)
     */
    SELECIONAR_VEICULO,
    /**
     * Exibir o formulario para a seleção da marca, modelo, ano, placa, etc
     */
    PREENCHER_FORMULARIO,
}
