/*
 * Records that a driver accepted the terms of use, the privacy policy, or both. enviar stores the
 * request. prepareToSend always sends the flag (bandeira) and driver ids, but adds each document
 * id only when Util.ehVazio reports it non-empty, so a request may carry one, both or neither.
 * prepareToReceive parses the reply and keeps it in place of the stored request.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AceitarTermoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarTermoService extends CoreCommOkHttp {

    private static final String URL = "termos/aceitarTermos";

    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String TERMOS_USO_ID = "termos_uso_id";
    private static final String POLITICA_PRIVACIDADE_ID = "politica_privacidade_id";

    private AceitarTermoObj objeto;

    public AceitarTermoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String response) {
        objeto = (new Gson()).fromJson(response, AceitarTermoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> ret = new HashMap<>();
        addParam(ret, BANDEIRA_ID, objeto.getBandeira_id());
        addParam(ret, TAXISTA_ID, objeto.getTaxista_id());

        // An empty terms id is left out of the map entirely instead of being sent as an empty
        // value; the privacy-policy id below follows the same rule.
        if(!Util.ehVazio(objeto.getTermos_uso_id()))
            addParam(ret, TERMOS_USO_ID, objeto.getTermos_uso_id());

        if(!Util.ehVazio(objeto.getPolitica_privacidade_id()))
            addParam(ret, POLITICA_PRIVACIDADE_ID, objeto.getPolitica_privacidade_id());

        return ret;
    }

    /**
     * The cast throws ClassCastException if anything other than an AceitarTermoObj is passed in.
     */
    public boolean enviar(DefaultObj objeto) {
        this.objeto = (AceitarTermoObj) objeto;
        return super.enviar();
    }

}
