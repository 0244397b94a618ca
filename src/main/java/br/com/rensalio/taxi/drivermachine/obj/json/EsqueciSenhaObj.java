/*
 * Holds a user id and a login string, each with a plain getter and setter; no reply is kept here.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class EsqueciSenhaObj extends DefaultObj {
    private static final long serialVersionUID = 4205901718288156160L;

    private String user_id;
    /**
     * No trimming or case change is applied to the login.
     */
    private String login;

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
}
