package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ListaFilasObj extends DefaultObj {
    private static final long serialVersionUID = 7241421511818464387L;
}
