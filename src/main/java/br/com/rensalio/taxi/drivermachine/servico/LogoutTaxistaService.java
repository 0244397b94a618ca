/*
 * Posts user_id, login, id and solicitacoes_ignoradas to "taxista/logout" and shows a progress
 * dialog with the fazendoLogout string while the call runs. enviar stores the caller's
 * LogoutTaxistaObj, and prepareToSend reads it. prepareToReceive swaps that object for the parsed
 * reply but carries the login that was sent over to the new object.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;
import android.util.Log;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.LogoutTaxistaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogoutTaxistaService extends CoreCommOkHttp {

    /**
     * Holds the sent login for a moment while objeto is replaced by the reply.
     */
    private String login_aux;

    private LogoutTaxistaObj objeto;

    // Constantes relacionadas à URL de acesso
    private static final String URL = "taxista/logout";
    @SuppressWarnings("unused")
    private static final String USER_ID             = "user_id";
    @SuppressWarnings("unused")
    private static final String LOGIN               = "login";
    @SuppressWarnings("unused")
    private static final String ID                  = "id";
    @SuppressWarnings("unused")
    private static final String SOLICITACOES_IGNORADAS  = "solicitacoes_ignoradas";

    public LogoutTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.fazendoLogout);
    }

    // Método obrigatório, que irá converter o JSON em um POJO do Obj relacionado
    protected Serializable prepareToReceive(String valJson) {
        Gson gson = new Gson();
        // The login must be read before the reassignment below drops the request object. This
        // needs enviar to have run first; otherwise objeto is null here.
        login_aux = objeto.getLogin();
        objeto = gson.fromJson(valJson, LogoutTaxistaObj.class);
        // Copies the sent login onto the reply and overwrites any login Gson parsed from the JSON,
        // so the returned object still names the login that was sent.
        objeto.setLogin(login_aux);
        return objeto;
    }

    protected Map<String, Object> prepareToSend() {
        Map<String, Object> nameValuePairs = new HashMap<String, Object>();
        addParam(nameValuePairs, USER_ID, objeto.getUser_id());
        addParam(nameValuePairs, LOGIN, objeto.getLogin());
        addParam(nameValuePairs, ID, objeto.getId());
        addParam(nameValuePairs, SOLICITACOES_IGNORADAS, objeto.getSolicitacoesIgnoradas());
        // Logs only the parameter names, not their values, at error level under the "json" tag.
        Log.e("json",nameValuePairs.keySet()+"  ");
        return nameValuePairs;
    }

    // Método que irá chamar o prepare to send e enviar
    public boolean enviar(DefaultObj objeto) {
        // The cast throws ClassCastException for another DefaultObj type. Storing the object
        // before super.enviar() gives prepareToSend and prepareToReceive a non-null request.
        this.objeto = (LogoutTaxistaObj)objeto;
        return super.enviar();
    }
}
