package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Reply of the state list, read from the bundled raw file: id is the state's two-letter code.
 */
public class UFObj extends DefaultObj {

    /**
     * No setter; filled only by parsing, so it is null if the raw file has no response array.
     */
    private UFJson[] response;

    public UFJson[] getResponse() {
        return response;
    }

    /**
     * Serializable so a state can be passed where Java serialization is required.
     */
    public static class UFJson implements Serializable {
        private String id;
        private String nome;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }
    }
}
