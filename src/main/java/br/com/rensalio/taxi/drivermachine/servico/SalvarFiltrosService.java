/*
 * Saves a driver's request filters, payment filters and maximum discount to the
 * taxista/salvarFiltros endpoint. The caller fills a FiltrosObj and passes it to enviar. enviar
 * stamps the FCM token and the stored taxista ID onto it, then delegates to the base send.
 * prepareToSend builds the parameter map from that same objeto field, so it relies on enviar
 * having stored the input first. When a reply arrives, prepareToReceive parses it as a FiltrosObj
 * and puts it in objeto.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FiltroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SalvarFiltrosService extends CoreCommOkHttp {
    private static final String URL_MODELO = "taxista/salvarFiltros";
    /**
     * Holds the outgoing request from enviar until parameters are built; after prepareToReceive it
     * holds the parsed reply instead.
     */
    private FiltrosObj objeto;

    private static final String TAXISTA_ID = "taxista_id";
    private static final String USER_ID = "user_id";
    private static final String FILTRO_TAXISTA = "filtros_solicitacao";
    private static final String FILTRO_PAGAMENTO = "filtros_pagamento";
    private static final String DESCONTO_MAXIMO = "desconto_maximo";

    public SalvarFiltrosService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_MODELO, false);
        setForceRetry(true);
        this.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();

        objeto = gson.fromJson(saida, FiltrosObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final Gson gson = new Gson();
        final Map<String, Object> parametrosEntrada = new HashMap<String, Object>();

        addParam(parametrosEntrada, TAXISTA_ID, objeto.getTaxistaId());
        addParam(parametrosEntrada, USER_ID, objeto.getUser_id());
        // Each filter list is sent as one JSON string value, so a two-element list goes out as a
        // single string like [{...},{...}] and an empty list as "[]".
        addParam(parametrosEntrada, FILTRO_TAXISTA, (gson.toJson(objeto.getFiltrosSolicitacao())));
        addParam(parametrosEntrada, FILTRO_PAGAMENTO, (gson.toJson(objeto.getFiltrosPagamento())));
        addParam(parametrosEntrada, DESCONTO_MAXIMO, objeto.getDescontoMaximo());

        return parametrosEntrada;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        // Any input that is not a FiltrosObj throws ClassCastException here, before anything is
        // sent.
        objeto = (FiltrosObj) entrada;

        final FcmConfigObj fcmConfig = FcmConfigObj.carregar(ctx);
        final TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);

        // Overwrites whatever user_id and taxista_id the caller set, so the request always carries
        // the token from FcmConfigObj and the ID from TaxiSetupObj as loaded at this moment.
        objeto.setUser_id(fcmConfig.getToken());
        objeto.setTaxistaId(taxiSetup.getTaxistaID());

        return super.enviar();
    }

    public static class FiltrosObj extends DefaultObj {
        private String taxista_id;
        private String user_id;
        private ArrayList<FiltroTaxistaObj> filtros_solicitacao;
        private ArrayList<FiltroTaxistaObj> filtros_pagamento;
        private Integer desconto_maximo;

        public String getTaxistaId() {
            return taxista_id;
        }

        public void setTaxistaId(String taxistaId) {
            this.taxista_id = taxistaId;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public ArrayList<FiltroTaxistaObj> getFiltrosSolicitacao() {
            return filtros_solicitacao;
        }

        /**
         * Builds a new ArrayList holding clone() of each element in order, so the stored list is
         * never the caller's array; a null array throws NullPointerException in the loop and an
         * empty one yields an empty list.
         */
        public void setFiltrosSolicitacao(FiltroTaxistaObj[] filtros) {
            ArrayList<FiltroTaxistaObj> list = new ArrayList<>();

            for (FiltroTaxistaObj filtroTaxistaObj : filtros) {
                list.add(filtroTaxistaObj.clone());
            }

            this.filtros_solicitacao = list;
        }

        public ArrayList<FiltroTaxistaObj> getFiltrosPagamento() {
            return filtros_pagamento;
        }

        /**
         * Same rule as setFiltrosSolicitacao, applied to the payment filters.
         */
        public void setFiltrosPagamento(FiltroTaxistaObj[] filtros) {
            ArrayList<FiltroTaxistaObj> list = new ArrayList<>();

            for (FiltroTaxistaObj filtroTaxistaObj : filtros) {
                list.add(filtroTaxistaObj.clone());
            }

            this.filtros_pagamento = list;
        }

        public Integer getDescontoMaximo() {
            return desconto_maximo;
        }

        public void setDescontoMaximo(Integer descontoMaximo) {
            this.desconto_maximo = descontoMaximo;
        }
    }
}
