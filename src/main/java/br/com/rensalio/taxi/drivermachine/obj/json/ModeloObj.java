/*
 * Declares no members and has only what DefaultObj provides.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ModeloObj extends DefaultObj {
}
