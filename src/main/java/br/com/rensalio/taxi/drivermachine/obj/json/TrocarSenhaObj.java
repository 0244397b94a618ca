/*
 * Carries a password change for the account named by user_id and login. The new password is in
 * nova_senha and its repetition in confirmacao; nothing is checked or computed here.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Password change request; senha is the current password.
 */
public class TrocarSenhaObj extends DefaultObj {

    private String user_id;
    private String login;
    private String senha;
    /**
     * Neither setter compares nova_senha with confirmacao, so a mismatched pair is stored exactly
     * as given.
     */
    private String nova_senha;
    private String confirmacao;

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

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getNova_senha() {
        return nova_senha;
    }

    public void setNova_senha(String nova_senha) {
        this.nova_senha = nova_senha;
    }

    public String getConfirmacao() {
        return confirmacao;
    }

    public void setConfirmacao(String confirmacao) {
        this.confirmacao = confirmacao;
    }
}
