/*
 * Requests the driver's credit statement for a period from "taxista/obterExtratoCreditos" and
 * parses the JSON reply into ObterExtratoObj. prepareToSend reads the ObterExtratoObj stored by
 * enviar. prepareToReceive also needs that object, because it copies the requested period onto the
 * parsed reply.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterExtratoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.PeriodoView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterExtratoCreditosService extends CoreCommOkHttp {

    private static final String URL = "taxista/obterExtratoCreditos";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String PERIODO = "periodo";

    private ObterExtratoObj objeto;

    public ObterExtratoCreditosService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        // The period is taken before objeto is overwritten, because Gson builds a new object
        // without it. This needs enviar to have set objeto, or it throws NullPointerException.
        PeriodoView.FiltroPeriodo periodo = objeto.getPeriodo();

        Gson gson = new Gson();

        objeto = gson.fromJson(saida, ObterExtratoObj.class);

        // mantem no objeto recebido o periodo que foi enviado
        objeto.setPeriodo(periodo);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        this.addParam(map, USER_ID, this.objeto.getUser_id());
        this.addParam(map, TAXISTA_ID, this.objeto.getTaxista_id());
        // Only the period's sigla code goes on the wire. A null period throws here.
        this.addParam(map, PERIODO, this.objeto.getPeriodo().getSigla());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ObterExtratoObj) obj;
        return super.enviar();
    }
}
