/*
 * Requests one page of the driver's credit statement from
 * "taxista/obterExtratoCreditosQuantidade". prepareToSend reads the period, start position and
 * count from the ObterExtratoObj stored by enviar. The parsed JSON reply then replaces that
 * object.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterExtratoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterExtratoCreditosQuantidadeService extends CoreCommOkHttp {

    private static final String URL = "taxista/obterExtratoCreditosQuantidade";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String PERIODO = "periodo";
    private static final String POSICAO_PARTIDA = "posicao_partida";
    private static final String QTD = "qtd";

    private ObterExtratoObj objeto;

    public ObterExtratoCreditosQuantidadeService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        Gson gson = new Gson();

        // The reply replaces objeto outright. Unlike the statement and balance services, this one
        // does not copy the requested period onto the result.
        objeto = gson.fromJson(saida, ObterExtratoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        this.addParam(map, USER_ID, this.objeto.getUser_id());
        this.addParam(map, TAXISTA_ID, this.objeto.getTaxista_id());
        // getPeriodo() must be non-null, or building the request throws NullPointerException. Only
        // its sigla code is sent.
        this.addParam(map, PERIODO, this.objeto.getPeriodo().getSigla());
        // posicao_partida and qtd select the page, for example starting position 20 with qtd 10
        // for the next ten entries.
        this.addParam(map, POSICAO_PARTIDA, this.objeto.getPosicao_partida());
        this.addParam(map, QTD, this.objeto.getQtd());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ObterExtratoObj) obj;
        return super.enviar();
    }
}
