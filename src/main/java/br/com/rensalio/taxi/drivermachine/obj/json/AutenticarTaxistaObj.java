/*
 * Carries a login attempt: login, senha, imei and versao go out through setters. The reply is read
 * through getResponse as an AutenticarTaxistaJson, which implements Serializable and exposes only
 * getters.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FiltroTaxistaObj;

import java.io.Serializable;

/**
 * Login do taxista. user_id é o token de push do aparelho; a resposta identifica o taxista e a
 * bandeira dele.
 */
public class AutenticarTaxistaObj extends DefaultObj {
    private static final long serialVersionUID = 2283604521197740562L;

    private String user_id;
    private String login;
    private String senha;
    private String imei;
    private String versao;
    private AutenticarTaxistaJson response;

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

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    /**
     * Returns null until the response field has been assigned, because this class offers no setter
     * for it.
     */
    public AutenticarTaxistaJson getResponse() {
        return response;
    }

    /**
     * Dados do taxista logado: id, sessão, status atual e os filtros de corrida já salvos.
     */
    public static class AutenticarTaxistaJson implements Serializable {
        private String id;
        private String nome;
        private String bandeira_id;
        /**
         * Two separate tokens come back, session_token and api_token. This class keeps each as
         * received and does not relate one to the other.
         */
        private String session_token;
        private String api_token;
        private String status;
        /**
         * Payment filters and request filters arrive in separate arrays of FiltroTaxistaObj.
         * Either can be null or empty, so iterating them needs a null check.
         */
        private FiltroTaxistaObj[] filtros_pagamento;
        private FiltroTaxistaObj[] filtros_solicitacao;
        /**
         * Boxed Integer, so null means the reply gave no maximum discount, while 0 would be a
         * limit of zero.
         */
        private Integer desconto_maximo;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }

        public String getBandeira_id() {
            return bandeira_id;
        }

        public String getSession_token() {
            return session_token;
        }

        public String getApi_token() {
            return api_token;
        }

        public String getStatus() {
            return status;
        }

        public FiltroTaxistaObj[] getFiltros_pagamento() {
            return filtros_pagamento;
        }

        public FiltroTaxistaObj[] getFiltros_solicitacao() {
            return filtros_solicitacao;
        }

        public Integer getDesconto_maximo() {
            return desconto_maximo;
        }
    }
}
