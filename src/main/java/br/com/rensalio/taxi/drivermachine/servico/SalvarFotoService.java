/*
 * Uploads a photo for the logged-in driver to taxista/salvarFoto as a request with files, showing
 * a progress message while it runs. enviar stores the SalvarFotoObj and delegates to the base
 * send. prepareToSendWithFiles reads that object together with the stored TaxiSetupObj, and the
 * reply is parsed back into a SalvarFotoObj.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SalvarFotoService extends CoreCommOkHttp {
    private static final String URL_MODELO = "taxista/salvarFoto";
    protected static final String URL = URL_MODELO;
    private SalvarFotoObj objeto;

    private static final String FOTO = "foto";
    private static final String TIPO_FOTO = "tipo_foto";
    public static final String USER_ID = "user_id";
    public static final String TAXISTA_ID = "taxista_id";

    public SalvarFotoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_MODELO, false);

        super.setSendSessionToken(false);
        super.setForceRetry(true);
        this.setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // The text comes from the incluindoFoto string resource, so Android resolves it for the
        // device locale.
        return ctx.getString(R.string.incluindoFoto);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        Gson gson = new Gson();

        objeto = gson.fromJson(saida, SalvarFotoObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSendWithFiles() {
        final Map<String, Object> parametrosEntrada = new HashMap<String, Object>();
        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);

        // The user_id field carries the taxista ID loaded from TaxiSetupObj when the parameters
        // are built, not a value from the input object.
        addParam(parametrosEntrada, USER_ID, taxiSetup.getTaxistaID());
        addParam(parametrosEntrada, FOTO, objeto.getFoto());
        addParam(parametrosEntrada, TIPO_FOTO, objeto.getTipo_foto());

        return parametrosEntrada;
    }

    @Override
    public boolean enviar(DefaultObj entrada) {
        // Input must be a SalvarFotoObj, because prepareToSendWithFiles reads foto and tipo_foto
        // from it.
        objeto = (SalvarFotoObj) entrada;

        return super.enviar();
    }
}
