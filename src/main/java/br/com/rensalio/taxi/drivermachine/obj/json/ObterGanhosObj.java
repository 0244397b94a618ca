/*
 * Wraps a reply carrying one number, saldo_ganhos. Because it is a primitive float, it reads 0
 * when the reply omits it.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ObterGanhosObj extends DefaultObj {
    private ObterGanhosJson response;

    public ObterGanhosJson getResponse() {
        return response;
    }

    public void setResponse(ObterGanhosJson response) {
        this.response = response;
    }

    public static class ObterGanhosJson {
        private float saldo_ganhos;

        public float getSaldoGanhos() {
            return saldo_ganhos;
        }
    }
}
