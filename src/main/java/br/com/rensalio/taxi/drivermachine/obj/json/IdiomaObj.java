/*
 * Adds no fields of its own beyond what DefaultObj gives it.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class IdiomaObj extends DefaultObj {
    private static final long serialVersionUID = 4867115070686711218L;
}
