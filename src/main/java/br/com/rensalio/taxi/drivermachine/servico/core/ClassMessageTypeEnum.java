package br.com.rensalio.taxi.drivermachine.servico.core;

import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.WsAvailableRideObj;
import br.com.rensalio.taxi.drivermachine.obj.json.WsPingObj;

/**
 * Websocket messages sent by the server: the name that identifies each one and the class its
 * content is decoded into.
 */
public enum ClassMessageTypeEnum {
    /**
     * The wire names are lower case, so a lookup by text must compare getName(), not use valueOf.
     */
    POSICAO("posicao", TaxiPosicaoObj.class),
    STATUS("status", AlterarStatusTaxiObj.class),
    PING("ping", WsPingObj.class),
    AVAILABLE_RIDE("available_ride", WsAvailableRideObj.class);

    /**
     * Differs from Enum.name(), which returns the constant, e.g. "POSICAO" where this holds
     * "posicao".
     */
    private final String name;
    private final Class<?> typeClass;

    ClassMessageTypeEnum(String name, Class<?> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    public String getName() {
        return name;
    }

    public Class<?> getTypeClass() {
        return typeClass;
    }
}
