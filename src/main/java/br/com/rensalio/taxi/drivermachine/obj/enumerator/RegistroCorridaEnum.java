package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import br.com.rensalio.taxi.drivermachine.obj.json.RegistroCorridaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

public enum RegistroCorridaEnum {
    ARREDORES_DO_LOCAL("A"),
    CHEGADA_AO_LOCAL("C"),
    TAXI_MARCA_PASSAGEIRO_ENTROU("E"),
    PASSAGEIRO_MARCA_QUE_ENTROU("P"),
    CONFIRMAR_PARADA("R"),
    FINALIZACAO_SINALIZADA("F"),
    SAIDA_PASSAGEIRO("S"),
    PARTIDA_PROLONGADA("O");

    private String registro;

    RegistroCorridaEnum(String registro) {
        this.registro = registro;
    }

    public String getData() {
        return this.registro;
    }

    /**
     * Obter o proximo registro informado pelo taxista
     * (Não engloba os registro feito pelos clientes oriundos das requisições de notificações)
     * @param solObj Objeto da solicitação preenchido pelo setup solicitacao
     * @return O proximo registro COM BASE NO ULTIMO
     */
    public static String getProximoRegistroTaxista(SolicitacaoSetupObj solObj) {
        // Advances the driver's own step sequence: arrival, passenger on board, stops, exit.
        RegistroCorridaObj registro = solObj.getRegistroCorrida();
        // validar se o registro existe
        if(registro == null ||
                // ou se esta vazio o valor do registro
                Util.ehVazio(registro.getRegistro()))
            return
                // o proximo registro do
                    // ultimo null
                    // é chegada ao local
                    CHEGADA_AO_LOCAL.getData();

        if(CHEGADA_AO_LOCAL.getData().equals(registro.getRegistro())){
            // Pois entao o proximo registro é "informar qual o cliente está a bordo"
            return TAXI_MARCA_PASSAGEIRO_ENTROU.getData();
        }else if(
                // Se a entrada do passageiro já foi sinalizado OU
                TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(registro.getRegistro()) ||
                // talvez confirmar parada inicial orientada pela central
                CONFIRMAR_PARADA.getData().equals(registro.getRegistro())){
            // Remaining stops are confirmed one at a time before the exit is asked for.
            if(solObj.countEnderecosParadasRestantes() > 0){
                // caso haja alguma parada ainda, pedir para sinalizar a confirmacao da passagem pela parada
                return CONFIRMAR_PARADA.getData();
            }else {
                // Pois entao o proximo registro é "informar que o cliente já desembarcou"
                return SAIDA_PASSAGEIRO.getData();
            }
        }else if(FINALIZACAO_SINALIZADA.getData().equals(registro.getRegistro())){
            // caso seja o ultimo passo é "informar que o cliente já desembarcou"
            return SAIDA_PASSAGEIRO.getData();
        }
        // Other codes, such as the exit itself or the passenger's own mark, have no next driver
        // step and return null.
        return null;
    }
}
