package br.com.rensalio.taxi.drivermachine.obj.json;

/**
 * Content of a websocket notice of an available ride; its id is acknowledged.
 */
public class WsAvailableRideObj {
    /**
     * Unlike the request objects, this does not extend DefaultObj.
     */
    private String id;

    public String getId() {
        return id;
    }
}
