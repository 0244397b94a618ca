/*
 * Pairs a challenge id set by the caller with a reply whose ProgressoDesafioJson wraps a single
 * DesafioObj; response has a getter but no setter.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.DesafioObj;

public class ProgressoDesafioObj extends DefaultObj {

    private Integer id;
    private ProgressoDesafioJson response;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ProgressoDesafioJson getResponse() {
        return response;
    }

    /**
     * Static nested class, so it can exist without an enclosing ProgressoDesafioObj.
     */
    public static class ProgressoDesafioJson {
        private DesafioObj desafio;

        public DesafioObj getDesafio() {
            return desafio;
        }
    }
}
