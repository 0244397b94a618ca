/*
 * Keyed by fila_fila_taxista_id; response holds the ListaFilasObj.Viatura entries returned and has
 * no setter.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ListaFilaFilaAreaObj extends DefaultObj {
    private static final long serialVersionUID = 1419664812244615257L;

    private String fila_fila_taxista_id;

    public String getFila_fila_taxista_id() {
        return fila_fila_taxista_id;
    }

    public void setFila_fila_taxista_id(String fila_fila_taxista_id) {
        this.fila_fila_taxista_id = fila_fila_taxista_id;
    }

    /**
     * Null until a reply fills it; the entries keep the order they arrive in.
     */
    private ListaFilasObj.Viatura[] response;

    public ListaFilasObj.Viatura[] getResponse() {
        return response;
    }
}
