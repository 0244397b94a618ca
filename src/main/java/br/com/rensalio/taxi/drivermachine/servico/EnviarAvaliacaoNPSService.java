/*
 * Saves a driver's NPS survey answer at nps/salvarResposta. The driver id, score, the negado value
 * and the justification are taken from the object passed to enviar and sent as four parameters.
 * The reply is parsed with Gson into an EnviarAvaliacaoNPSObj. A progress indicator is shown, but
 * the base class's error message display is switched off.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EnviarAvaliacaoNPSObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviarAvaliacaoNPSService extends CoreCommOkHttp {

    private EnviarAvaliacaoNPSObj objeto;

    private static final String URL = "nps/salvarResposta";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String NOTA = "nota";
    private static final String NEGADO = "negado";
    private static final String JUSTIFICATIVA = "justificativa";


    public EnviarAvaliacaoNPSService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
        // Error messages from the base class are disabled for this request, while progress display
        // stays on.
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String result) {

        Gson gson = new Gson();
        objeto = gson.fromJson(result, EnviarAvaliacaoNPSObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<>();

        addParam(params, TAXISTA_ID, objeto.getTaxistaId());
        addParam(params, NOTA, objeto.getNota());
        // negado and justificativa are sent as given, even when empty, through the same addParam
        // path as the score.
        addParam(params, NEGADO, objeto.getNegado());
        addParam(params, JUSTIFICATIVA, objeto.getJustificativa());

        return params;
    }

    @Override
    public boolean enviar(DefaultObj objeto) {
        // Stored before the base send because prepareToSend reads all four values from it; another
        // DefaultObj subtype throws ClassCastException.
        this.objeto = (EnviarAvaliacaoNPSObj) objeto;
        return super.enviar();
    }
}
