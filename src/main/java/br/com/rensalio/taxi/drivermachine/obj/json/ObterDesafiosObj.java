/*
 * Wraps a reply whose only payload is an array of DesafioObj. Neither level has a setter, so no
 * code here assigns these values.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.DesafioObj;

public class ObterDesafiosObj extends DefaultObj {
    private ObterDesafiosJson response;

    public ObterDesafiosJson getResponse() {
        return response;
    }

    public static class ObterDesafiosJson {
        private DesafioObj[] desafios;

        public DesafioObj[] getDesafios() {
            return desafios;
        }
    }
}
