/*
 * Changes the driver's password through taxista/trocaSenha. enviar stores the TrocarSenhaObj, and
 * prepareToSend copies its user id, login, current password, new password and confirmation into
 * the form. prepareToReceive parses the reply into a TrocarSenhaObj that replaces the request in
 * objeto.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TrocarSenhaObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrocarSenhaService extends CoreCommOkHttp {

    private static final String URL = "taxista/trocaSenha";
    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    /**
     * The current password goes out under senha_atual and the repeated new one under confirmacao.
     * Both new values are passed through as given; nothing here compares them.
     */
    private static final String SENHA = "senha_atual";
    private static final String NOVA_SENHA = "nova_senha";
    private static final String CONFIRMACAO_NOVA_SENHA = "confirmacao";

    private TrocarSenhaObj objeto;

    public TrocarSenhaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }


    @Override
    protected Serializable prepareToReceive(String jSon) {
        objeto = new Gson().fromJson(jSon, TrocarSenhaObj.class);
        return objeto;
    }


    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> values = new HashMap<>();

        addParam(values, USER_ID, objeto.getUser_id());
        addParam(values, LOGIN, objeto.getLogin());
        addParam(values, SENHA, objeto.getSenha());
        addParam(values, NOVA_SENHA, objeto.getNova_senha());
        addParam(values, CONFIRMACAO_NOVA_SENHA, objeto.getConfirmacao());

        return values;
    }


    @Override
    public boolean enviar(DefaultObj obj) {
        // Any other DefaultObj subtype makes this cast throw before anything is sent.
        objeto = (TrocarSenhaObj) obj;
        return super.enviar();
    }
}
