/*
 * Serves as both request and reply. Callers fill the ids, status and device fields through
 * setters. force_logout, message and taxistasAtivos have only getters, so they are read back after
 * the call rather than set by callers.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Mudança de status do taxista (HTTP ou websocket). A resposta pode pedir logout forçado e traz a
 * quantidade de taxistas ativos.
 */
public class AlterarStatusTaxiObj extends DefaultObj {
    private static final long serialVersionUID = -3172640946025938811L;

    private String user_id;
    private String taxista_id;
    /**
     * SE_StatusTaxi fills this from taxiSetupObj.getStatus().getData(), so it holds the enum's
     * data text rather than the enum itself.
     */
    private String status;
    /**
     * SE_StatusTaxi never sets imei, modelo, versao or versao_so, so on its polling sends these
     * four stay null.
     */
    private String imei;
    private String modelo;
    private String versao;
    private String versao_so;
    /**
     * true quando a mudança veio do botão de status, e não de uma troca automática.
     */
    private boolean botao_pressionado;
    /**
     * Primitive boolean with no setter, so it reads false unless the field is assigned some other
     * way.
     */
    private boolean force_logout;
    private String message;
    /**
     * Boxed Integer, so null means no count was received, which is distinct from zero active
     * drivers.
     */
    private Integer taxistasAtivos;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getVersao_so() {
        return versao_so;
    }

    public void setVersao_so(String versao_so) {
        this.versao_so = versao_so;
    }

    public boolean getBotao_pressionado() {
        return botao_pressionado;
    }

    public void setBotao_pressionado(boolean botao_pressionado) {
        this.botao_pressionado = botao_pressionado;
    }

    public boolean getForce_logout() {
        return force_logout;
    }

    public String getMessage() {
        return message;
    }

    public Integer getTaxistasAtivos() {
        return taxistasAtivos;
    }
}
