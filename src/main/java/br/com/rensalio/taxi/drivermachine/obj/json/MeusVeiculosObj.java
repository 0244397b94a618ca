/*
 * Request and reply for the driver's vehicles: id goes out through its setter, and response
 * returns Veiculo entries, each with an id, plate, model, model year and an atual flag.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply of the driver's vehicles; id is the vehicle made current.
 */
public class MeusVeiculosObj extends DefaultObj {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private Veiculo[] response;

    public Veiculo[] getResponse() {
        return response;
    }

    public static class Veiculo implements Serializable {
        private String id;
        private String placa;
        private String modelo;
        private String ano_modelo;
        /**
         * Primitive, so an absent value means false; nothing here checks that exactly one entry is
         * marked atual.
         */
        private boolean atual;

        public String getId() {
            return id;
        }

        public String getPlaca() {
            return placa;
        }

        public String getModelo() {
            return modelo;
        }

        public String getAno_modelo() {
            return ano_modelo;
        }

        public boolean isAtual() {
            return atual;
        }
    }
}
