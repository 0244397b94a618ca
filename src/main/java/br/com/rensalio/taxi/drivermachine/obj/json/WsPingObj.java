package br.com.rensalio.taxi.drivermachine.obj.json;

/**
 * Content of a websocket ping; its id is acknowledged.
 */
public class WsPingObj {
    /**
     * A plain holder outside DefaultObj; id is null when the message has none.
     */
    private String id;

    public String getId() {
        return id;
    }
}
