/*
 * Shared balance request whose path is supplied by the subclass constructor. enviar stores a
 * SaldoObj, and prepareToSend sends its ids, period code and start and end dates from it.
 * prepareToReceive parses the reply into a new SaldoObj and copies the requested period onto it.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SaldoObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.PeriodoView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterSaldoService extends CoreCommOkHttp {

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String PERIODO = "periodo";
    private static final String DATA_INICIAL = "data_inicial";
    private static final String DATA_FINAL = "data_final";

    private SaldoObj objeto;

    public ObterSaldoService(Context ctx, String url, ICallback callback) {
        // The path comes from the caller, such as the credits or earnings subclass. Every other
        // setting is shared.
        super(ctx, callback, url, true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {

        // The period is read from the request object before Gson replaces it. enviar must have
        // run, or this throws NullPointerException.
        PeriodoView.FiltroPeriodo periodo = objeto.getPeriodo();

        Gson gson = new Gson();

        objeto = gson.fromJson(saida, SaldoObj.class);

        // mantem no objeto recebido o periodo que foi enviado
        objeto.setPeriodo(periodo);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {

        Map<String, Object> map = new HashMap<>();

        this.addParam(map, USER_ID, this.objeto.getUser_id());
        this.addParam(map, TAXISTA_ID, this.objeto.getTaxista_id());
        // A null period throws NullPointerException here.
        this.addParam(map, PERIODO, this.objeto.getPeriodo().getSigla());
        // The start and end dates are added as they are, with no check, alongside the period code.
        this.addParam(map, DATA_INICIAL, this.objeto.getDataInicial());
        this.addParam(map, DATA_FINAL, this.objeto.getDataFinal());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (SaldoObj) obj;
        return super.enviar();
    }
}
