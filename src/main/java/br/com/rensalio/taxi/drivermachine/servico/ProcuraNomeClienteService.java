/*
 * Looks up a customer by phone number at solicitacao/pesquisaCliente, sending the phone and driver
 * id and parsing the reply into ProcurarNomeClienteObj. enviar stores the request in objeto,
 * prepareToSend pads a two-digit area code before sending, and prepareToReceive swaps in the
 * parsed response.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ProcurarNomeClienteObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProcuraNomeClienteService extends CoreCommOkHttp {
    private static final String URL_PESQUISAR_CLIENTE = "solicitacao/pesquisaCliente";

    /*params*/
    private static final String TELEFONE = "telefone";
    private static final String TAXISTA_ID = "taxista_id";

    private ProcurarNomeClienteObj objeto;

    public ProcuraNomeClienteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_PESQUISAR_CLIENTE, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, ProcurarNomeClienteObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        HashMap<String, Object> mp = new HashMap<>();

        String telefone = objeto.getTelefone();
        // Takes the text between the first '(' and the last ')'; a number without them, such as
        // digits only, is sent as typed.
        String ddd = telefone.indexOf('(') < telefone.lastIndexOf(')') ? telefone.substring( telefone.indexOf('(')+1,  telefone.lastIndexOf(')') ) : "";
        /*ddd com dois digitos recebe um zero a esquerda.*/
        if (ddd.length() == 2){
            // Example: "(11) 98765-4321" gives ddd "11", so it is sent as "(011) 98765-4321";
            // "(011) 98765-4321" gives a three-character ddd and goes unchanged. replace rewrites
            // every '(' in the text, not only the first. With a ')' but no '(', indexOf is -1 and
            // the substring starts at 0: "11)9999" yields "11", yet with no '(' to replace the
            // number still goes as typed.
            String numero = telefone.replace("(","(0");
            addParam(mp, TELEFONE, numero);
        }else {
            addParam(mp, TELEFONE, objeto.getTelefone());
        }
        addParam(mp, TAXISTA_ID, objeto.getTaxistaId());
        return mp;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ProcurarNomeClienteObj) obj;
        return super.enviar();
    }
}
