/*
 * Photo upload exchange: the caller sets the photo type and raw bytes, and the reply uses the
 * FotoAnexo type nested in BuscarCadastroTaxistaObj, so an uploaded photo has the same shape as
 * those attachments.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class SalvarFotoObj extends DefaultObj {

    private BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo response;
    private String tipo_foto;
    private byte[] foto;

    public String getTipo_foto() {
        return tipo_foto;
    }

    public void setTipo_foto(String tipoFoto) {
        this.tipo_foto = tipoFoto;
    }

    public byte[] getFoto() {
        return foto;
    }

    public void setFoto(byte[] foto) {
        this.foto = foto;
    }

    public BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getResponse() {
        return response;
    }

    public void setResponse(BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo response) {
        this.response = response;
    }
}
