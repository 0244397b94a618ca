/*
 * Queries "avaliacao/obterPendentes" for one taxista, sending only taxista_id, with both the
 * progress dialog and the error message turned off. enviar stores the caller's ObterPendentesObj,
 * prepareToSend reads its taxista ID, and prepareToReceive replaces objeto with the
 * ObterPendentesObj Gson parses from the reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterPendentesObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterAvaliacoesPendentesService extends CoreCommOkHttp {

    private ObterPendentesObj objeto;

    // Constantes relacionadas à URL de acesso
    private static final String URL = "avaliacao/obterPendentes";
    @SuppressWarnings("unused")
    private static final String TAXISTA_ID      = "taxista_id";

    public ObterAvaliacoesPendentesService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
        setShowErrorMessage(false);
    }

    // Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
    protected Serializable prepareToReceive(String valJson) {
        objeto = ( (new Gson()).fromJson(valJson, ObterPendentesObj.class) );
        return objeto;
    }

    protected Map<String, Object> prepareToSend() {
        Map<String, Object> nameValuePairs = new HashMap<String, Object>();
        // objeto must have been set by enviar, or this dereference throws NullPointerException.
        addParam(nameValuePairs, TAXISTA_ID, objeto.getTaxista_id());
        return nameValuePairs;
    }

    // Método que irá chamar o prepare to send e enviar
    public boolean enviar(DefaultObj objeto) {
        // The cast throws ClassCastException unless the argument is an ObterPendentesObj; it runs
        // before the base class sends anything.
        this.objeto = (ObterPendentesObj)objeto;
        return super.enviar();
    }
}
