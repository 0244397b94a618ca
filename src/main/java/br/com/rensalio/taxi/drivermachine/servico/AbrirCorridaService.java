/*
 * Sends a new ride request and parses the server's reply. enviar stores the request object in the
 * objeto field and then calls the inherited enviar; prepareToSend reads that same field to build
 * the form map. The map carries the user and taxi-driver ids as plain values and the nested
 * solicitação as one JSON string. Before that string is built, a two-digit area code in the
 * door-handle passenger phone gets a leading zero. prepareToReceive replaces objeto with the
 * parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AbrirCorridaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AbrirCorridaService extends CoreCommOkHttp {

    private static final String URL_SOLICITAR_TAXI	= "solicitacao20/nova";

    private static final String SOLICITACAO			= "solicitacao";
    private static final String USER_ID			    = "user_id";
    private static final String TAXI_ID			    = "taxista_id";

    private AbrirCorridaObj objeto;

    public AbrirCorridaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_SOLICITAR_TAXI, false);
        this.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        // The reply replaces the request held in objeto, so a later prepareToSend on this same
        // instance would read the reply object instead of the request.
        objeto = (new Gson()).fromJson(response, AbrirCorridaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();

        Map<String, Object> ret = new HashMap<String, Object>();
        addParam(ret, USER_ID, objeto.getUser_id());
        addParam(ret, TAXI_ID, objeto.getTaxista_id());

        /* Adiciona 0 ao código de área do telefone informado na maçaneta quando o código de área tem apenas dois dígitos. */
        if(objeto.getSolicitacao().getTelefonePassageiroMacaneta() != null)
        {
            String telefone = objeto.getSolicitacao().getTelefonePassageiroMacaneta();
            // Takes the text between the first '(' and the last ')'; for "(11) 9999-0000" that is
            // "11". A number without them, such as digits only, is sent as typed.
            String auxTelefone = telefone.indexOf('(') < telefone.lastIndexOf(')') ? telefone.substring(telefone.indexOf('(') + 1, telefone.lastIndexOf(')')) : "";
            // Only exactly two characters qualify, so "(011) ..." is left as it is and the zero is
            // never added twice when the same object is sent again.
            if(auxTelefone.length() == 2)
            {
                // replace acts on every '(' in the string, so "(11) 9999-0000" becomes "(011)
                // 9999-0000". The result is written back into the request object, so the caller's
                // object changes too.
                telefone = telefone.replace("(","(0");
                objeto.getSolicitacao().setTelefonePassageiroMacaneta(telefone);
            }
        }

        // This must come after the phone adjustment, because the JSON is taken from the object as
        // it stands at this point.
        addParam(ret, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

        return ret;
    }

    public boolean enviar(DefaultObj objeto){
        this.objeto = (AbrirCorridaObj)objeto;
        return super.enviar();
    }
}
