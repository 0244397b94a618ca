package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Photo download: the ids are sent; the reply is either an error JSON or the image bytes.
 */
public class ObterFotoObj extends DefaultObj {

    private String user_id;
    private String id;
    /**
     * Never filled by parsing this class; it stays null until setImageBytes stores the bytes of an
     * image reply.
     */
    private byte[] imageBytes;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
}
