/*
 * Sends an area_id and gets back vehicles as ListaFilasObj.Viatura entries in response, which has
 * only a getter and is null until filled.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ListaFilaAreaObj extends DefaultObj {
    private static final long serialVersionUID = 708417003552911021L;

    private String area_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    private ListaFilasObj.Viatura[] response;

    public ListaFilasObj.Viatura[] getResponse() {
        return response;
    }
}
