/*
 * Reports to taxi/registrarProximidadeDestino whether the driver is near the trip destination,
 * along with the destination coordinates. enviar fills the request from saved state: the request
 * id, the messaging token, the driver id and a destination point taken from the current request's
 * address or, failing that, its next address. prepareToReceive parses the reply but carries the
 * proximo flag over from the request, so callers see the value that was sent.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ProximidadeDestinoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProximidadeDestinoService extends CoreCommOkHttp {
    private static final String URL = "taxi/registrarProximidadeDestino";

    /*params*/
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String PROXIMO = "proximo";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    private ProximidadeDestinoObj objeto;

    public ProximidadeDestinoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();
        // The parsed response replaces objeto, so the flag is read first and written back
        // afterwards; otherwise whatever the reply holds for it would take its place.
        boolean proximo = objeto.isProximo();
        objeto = gson.fromJson(saida, ProximidadeDestinoObj.class);
        objeto.setProximo(proximo);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> mp = new HashMap<>();
        addParam(mp, USER_ID, objeto.getUser_id());
        addParam(mp, TAXI_ID, objeto.getTaxista_id());
        addParam(mp, SOLICITACAO_ID, objeto.getSolicitacao_id());
        addParam(mp, PROXIMO, objeto.getProximo());
        addParam(mp, LAT, objeto.getLat());
        addParam(mp, LNG, objeto.getLng());
        return mp;
    }

    public boolean enviar(boolean proximo){
        // Convenience entry: a fresh object with only the flag set, while enviar(DefaultObj)
        // supplies every other field.
        ProximidadeDestinoObj Obj = new ProximidadeDestinoObj();
        Obj.setProximo(proximo);
        return enviar(Obj);
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (ProximidadeDestinoObj) obj;

        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);
        objeto.setSolicitacao_id(solObj.getSolicitacaoID());

        FcmConfigObj configObj = FcmConfigObj.carregar(ctx);
        objeto.setUser_id(configObj.getToken());

        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);
        objeto.setTaxista_id(taxiObj.getTaxistaID());

        // The desired point of the current address wins when present and valid;
        // Util.invalidPosition is given longitude before latitude in both checks.
        if (solObj.getEndereco() != null && !Util.invalidPosition(solObj.getEndereco().getLngDesejado(), solObj.getEndereco().getLatDesejado())){
            objeto.setLat(solObj.getEndereco().getLatDesejado());
            objeto.setLng(solObj.getEndereco().getLngDesejado());
        }else if (solObj.getProximoEndereco() != null && !Util.invalidPosition(solObj.getProximoEndereco().getLng(), solObj.getProximoEndereco().getLat())){
            objeto.setLat(solObj.getProximoEndereco().getLat());
            objeto.setLng(solObj.getProximoEndereco().getLng());
        }else{
           // With no usable point, lat and lng stay unset and the flag is forced to false, so a
           // true flag is only sent together with coordinates.
           objeto.setProximo(false);
        }

        return super.enviar();
    }
}
