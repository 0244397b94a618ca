package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Request to join a challenge; id is the challenge (sent as desafio_taxista_id).
 */
public class ParticiparDesafioObj extends DefaultObj {

    /**
     * The only value this request carries; it stays null until setId is called.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
