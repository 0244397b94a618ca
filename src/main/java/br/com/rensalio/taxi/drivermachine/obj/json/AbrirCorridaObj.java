package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

/**
 * Pedido de abertura de corrida pela maçaneta; solicitacao já nasce criada e vai inteira, em JSON,
 * no parâmetro "solicitacao".
 */
public class AbrirCorridaObj extends DefaultObj {
    private static final long serialVersionUID = 5402881172349657013L;

    private String user_id;
    private String taxista_id;
    private Solicitacao solicitacao = new Solicitacao();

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

    public Solicitacao getSolicitacao() {
        return solicitacao;
    }

    public void setSolicitacao(Solicitacao solicitacao) {
        this.solicitacao = solicitacao;
    }

    public static class Solicitacao {
        /**
         * Formato "(DD) NNNN-NNNN": o serviço lê o DDD entre os parênteses.
         */
        private String telefonePassageiroMacaneta;

        public String getTelefonePassageiroMacaneta() {
            return telefonePassageiroMacaneta;
        }

        public void setTelefonePassageiroMacaneta(String telefonePassageiroMacaneta) {
            this.telefonePassageiroMacaneta = telefonePassageiroMacaneta;
        }
    }
}
