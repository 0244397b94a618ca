/*
 * Posts registration data to taxista/validarDadosCadastro, showing progress but no error messages.
 * prepareToSend draws on three sources: the FCM token from FcmConfigObj, the taxista id from
 * TaxiSetupObj when the saved CadTaxiObj marks an existing registration as being changed, and
 * whichever of name, cpf and birth date the object stored by enviar holds. The reply is parsed
 * into the same type and replaces the request in objeto.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DadosValidacaoCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValidarDadosCadastroService extends CoreCommOkHttp {

    private static final String URL = "taxista/validarDadosCadastro";
    private static final String USER_ID = "user_id";
    private static final String ID = "id";
    private String NOME = "nome";
    private String CPF = "cpf";
    private String DATA_NASCIMENTO = "data_nascimento";


    private DadosValidacaoCadastroObj objeto;


    public ValidarDadosCadastroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
        setShowErrorMessage(false);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, DadosValidacaoCadastroObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Gson gson = new Gson();
        Map<String, Object> values = new HashMap<>();
        FcmConfigObj fcmObjConfig = FcmConfigObj.carregar(ctx);
        CadTaxiObj cadTaxi = CadTaxiObj.carregar(ctx);

        // The user_id key carries the FCM token, not an id from the request object.
        addParam(values, USER_ID, fcmObjConfig.getToken());


        // The id is sent only while an existing registration is being changed; otherwise the
        // request goes out without it.
        if (cadTaxi.isAlterandoCadastro()) {
            addParam(values, ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        }

        // Each of the three fields is added only when Util.ehVazio reports it non-empty, so a
        // request may carry any subset of them. An empty or missing value leaves its key out.
        if (!Util.ehVazio(objeto.getNome()))
            addParam(values, NOME, objeto.getNome());

        if (!Util.ehVazio(objeto.getCpf()))
            addParam(values, CPF, objeto.getCpf());

        if(!Util.ehVazio((objeto.getDataNascimento())))
            addParam(values,DATA_NASCIMENTO,objeto.getDataNascimento());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (DadosValidacaoCadastroObj) obj;
        // No enviar() is declared in this class, so this call resolves to the inherited
        // no-argument send, the same one the other services reach with super.enviar().
        return enviar();
    }
}
