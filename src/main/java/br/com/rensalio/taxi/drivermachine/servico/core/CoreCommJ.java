/*
 * Gives each service the same path: enviar() checks the network and calls the subclass's
 * startComm, which sets parametrosEntrada and responseHandler and then calls doGet to build and
 * send the request. Requests share one AsyncHttpClient unless setUseOwnClient(true) is set.
 * progress and hideProgress wrap a non-cancelable dialog when the context is an Activity.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the services that use the loopj client. A subclass's startComm() sets responseHandler
 * and calls doGet(); the handler runs on the thread that sent the request.
 */
public abstract class CoreCommJ {

    /**
     * The wait between retries passed to the client; the retry count comes from getRetryCounter.
     */
    private static final int RETRY_SLEEP_TIME_MILLIS = 2000;

    private static AsyncHttpClient clienteCompartilhado;

    protected Context ctx;
    protected BaseCallback callback;
    protected String url_service;
    protected Map<String, Object> parametrosEntrada;
    protected AsyncHttpResponseHandler responseHandler;
    protected boolean running;

    private boolean showProgress = true;
    private boolean useOwnClient = false;
    private ProgressDialog progressDialog;

    /**
     * @param get true for GET, the only method the subclasses use (doGet)
     */
    public CoreCommJ(Context ctx, BaseCallback callback, String url_service, boolean get) {
        this.ctx = ctx;
        this.callback = callback;
        this.url_service = url_service;
    }

    protected abstract void startComm();

    protected abstract Serializable prepareToReceive(String saida);

    protected abstract Map<String, Object> prepareToSend();

    public abstract boolean enviar(DefaultObj obj);

    /**
     * Returns false when the device is offline.
     */
    public boolean enviar() {
        // When offline, startComm never runs, so the response handler is never called.
        if (!ManagerUtil.isDeviceOnline(ctx)) {
            return false;
        }
        startComm();
        return true;
    }

    protected int getRetryCounter() {
        return Util.getMaxCommRetries(ctx);
    }

    /**
     * GET of url_service with parametrosEntrada as query, the app headers and the session token.
     */
    protected void doGet() {
        AsyncHttpClient cliente = cliente();
        cliente.setMaxRetriesAndTimeout(getRetryCounter(), RETRY_SLEEP_TIME_MILLIS);
        cliente.addHeader("App-Key", Util.getAppKey(ctx));
        cliente.addHeader("App-Version", ManagerUtil.getAppVersion(ctx));
        // Headers set on the client stay for later requests, so when there is no session token the
        // earlier one must be removed, not just left unadded.
        String sessionToken = TaxiSetupObj.carregar(ctx).getSessionToken();
        if (sessionToken != null) {
            cliente.addHeader("X-Session-Token", sessionToken);
        } else {
            cliente.removeHeader("X-Session-Token");
        }

        RequestParams params = new RequestParams();
        if (parametrosEntrada != null) {
            for (Map.Entry<String, Object> param : parametrosEntrada.entrySet()) {
                // Each value is sent as its String.valueOf text, so an Integer 5 becomes "5". A
                // null would become "null", which addParam keeps out of the map.
                params.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // url_service is appended to the base URL from Util.getURL.
        cliente.get(ctx, Util.getURL(ctx) + url_service, params, responseHandler);
    }

    private AsyncHttpClient cliente() {
        if (useOwnClient) {
            // A new client on each call, so headers set on it never reach the shared one.
            return new AsyncHttpClient();
        }
        // Created lazily under the class lock, so concurrent first calls get the same client.
        synchronized (CoreCommJ.class) {
            if (clienteCompartilhado == null) {
                clienteCompartilhado = new AsyncHttpClient();
            }
            return clienteCompartilhado;
        }
    }

    protected String getProgressMessage() {
        return ctx.getString(R.string.aguarde);
    }

    /**
     * Only an Activity context can show the dialog.
     */
    protected void progress() {
        if (!showProgress || !(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        // One dialog per service object, reused by later calls with its message refreshed.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getProgressMessage());
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void addParam(Map<String, Object> parametros, String chave, Object valor) {
        // Null values are left out of the map, so those parameters are not sent at all.
        if (valor != null) {
            parametros.put(chave, valor);
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * A client of its own instead of the shared one.
     */
    public void setUseOwnClient(boolean useOwnClient) {
        this.useOwnClient = useOwnClient;
    }
}
