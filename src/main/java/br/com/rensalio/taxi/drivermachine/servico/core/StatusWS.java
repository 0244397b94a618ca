/*
 * Sends a taxi status change over the websocket held by the shared CoreCommWS. enviar first writes
 * device details (IMEI, model, OS version) into the status object. makePayload then builds a JSON
 * object routed as "status" that holds the user, driver, status, app version, a websocket flag and
 * those device details. The boolean result of CoreCommWS.enviar is returned, and a failure is both
 * logged and recorded through RegistrarErroService.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.RegistrarErroService;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.JsonObject;

public class StatusWS {
    /**
     * Two constants share the value "status": one is the route name, the other is the JSON key for
     * the status field.
     */
    private static final String ROTA_STATUS = "status";
    private static final String STATUS = "status";
    private static final String IMEI = "imei";
    private static final String MODELO = "modelo";
    private static final String VERSAO_SO = "versao_so";
    private static final String WEBSOCKET = "websocket";


    private static final String WSC_ROUTE = "wsc_route";

    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";

    private static final String VERSAO = "versao";

    private Context ctx;
    private CoreCommWS coreCommWS;


    public StatusWS(Context ctx, CoreCommWS coreCommWS){

        this.ctx = ctx;
        this.coreCommWS = coreCommWS;
    }

    private JsonObject makePayload(AlterarStatusTaxiObj alterarStatusTaxiObj, String route) {
        JsonObject payload = new JsonObject();
        payload.addProperty(WSC_ROUTE, route);
        payload.addProperty(USER_ID, alterarStatusTaxiObj.getUser_id());
        payload.addProperty(TAXI_ID, alterarStatusTaxiObj.getTaxista_id());
        payload.addProperty(STATUS, alterarStatusTaxiObj.getStatus());
        payload.addProperty(WEBSOCKET, true);
        // The regex drops a dotted segment made only of letters from the app version. For example,
        // "1.2.beta.3" becomes "1.2.3", while "1.2.3" is left unchanged.
        payload.addProperty(VERSAO, ManagerUtil.getAppVersion(ctx).replaceAll("\\.([a-zA-Z])+\\.", "."));
        payload.addProperty(VERSAO_SO, alterarStatusTaxiObj.getVersao_so());
        payload.addProperty(IMEI, alterarStatusTaxiObj.getImei());
        payload.addProperty(MODELO, alterarStatusTaxiObj.getModelo());
        return payload;
    }

    public boolean enviar(AlterarStatusTaxiObj alterarStatusTaxiObj){
        // The object passed in is changed in place, so the caller sees these device fields set
        // after the call.
        alterarStatusTaxiObj.setImei(ManagerUtil.getIMEI(ctx));
        alterarStatusTaxiObj.setModelo(ManagerUtil.getDeviceName());
        alterarStatusTaxiObj.setVersao_so(ManagerUtil.getSOVersion());

        boolean statusSent = coreCommWS.enviar(makePayload(alterarStatusTaxiObj, ROTA_STATUS));
        if (statusSent) {
            // The payload is built a second time just for this log line; its content matches what
            // was sent.
            CrashUtil.log("Status sent via wbsocket: " + makePayload(alterarStatusTaxiObj, ROTA_STATUS));
        } else {
            CrashUtil.logException(new Exception("StatusWS: Error on status send."));
            RegistrarErroService.registrar(ctx, "StatusWS", "Erro ao tentar enviar o status via ws");
        }
        return statusSent;
    }
}
