/*
 * Holds a login attempt made of a flow id, an identifier and a password, together with the session
 * token of the reply, which has a getter but no setter.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ShadowLoginObj extends DefaultObj {

    private String flowId;
    private String identifier;
    private String password;
    /**
     * Reply: the identity session, ended by ShadowLogoutService.
     */
    private String session_token;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns null until the reply fills session_token, because this class never assigns it.
     */
    public String getSession_token() {
        return session_token;
    }
}
