package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Logout request: the ids, the login (put back on the reply by the service) and the
 * ignored requests sent along on an inactivity logout.
 */
public class LogoutTaxistaObj extends DefaultObj {

    private String user_id;
    private String login;
    private String id;
    /**
     * Held as one string, not a list; this class neither parses nor splits it.
     */
    private String solicitacoesIgnoradas;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSolicitacoesIgnoradas() {
        return solicitacoesIgnoradas;
    }

    public void setSolicitacoesIgnoradas(String solicitacoesIgnoradas) {
        this.solicitacoesIgnoradas = solicitacoesIgnoradas;
    }
}
