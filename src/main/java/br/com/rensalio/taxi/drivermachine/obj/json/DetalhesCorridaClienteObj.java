package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class DetalhesCorridaClienteObj extends DefaultObj {
    private static final long serialVersionUID = 2184576818372396156L;
}
