/*
 * Sends a ponto_apoio_id and reads back ListaFilasObj.Viatura entries through response, which has
 * only a getter; the area queries use the same reply type.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ListaFilaPAObj extends DefaultObj {
    private static final long serialVersionUID = 1876832866149233332L;

    private String ponto_apoio_id;

    public String getPonto_apoio_id() {
        return ponto_apoio_id;
    }

    public void setPonto_apoio_id(String ponto_apoio_id) {
        this.ponto_apoio_id = ponto_apoio_id;
    }

    private ListaFilasObj.Viatura[] response;

    public ListaFilasObj.Viatura[] getResponse() {
        return response;
    }
}
