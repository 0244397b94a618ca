/*
 * Holds a photo upload: the user id, a finalidade string and the raw photo bytes.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class FotoObj extends DefaultObj {
    private static final long serialVersionUID = 7186251117110496245L;

    private String user_id;
    private String finalidade;
    /**
     * Stored and returned by reference, so changing the array after setFoto changes what this
     * object holds; null is allowed.
     */
    private byte[] foto;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFinalidade() {
        return finalidade;
    }

    public void setFinalidade(String finalidade) {
        this.finalidade = finalidade;
    }

    public byte[] getFoto() {
        return foto;
    }

    public void setFoto(byte[] foto) {
        this.foto = foto;
    }
}
