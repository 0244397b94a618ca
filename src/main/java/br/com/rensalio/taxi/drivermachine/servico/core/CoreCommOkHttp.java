package br.com.rensalio.taxi.drivermachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.exceptions.RestNetworkExceptions.RestNetworkException;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the REST services. enviar() builds the request from prepareToSend (or
 * prepareToSendWithFiles): query parameters for GET, a multipart form (or JSON) body for POST,
 * plus the app headers and the "t"/"rc" query parameters. It is sent on a shared OkHttp client with
 * the queue-timeout, retry and HTTP-error interceptors, and the reply parsed by prepareToReceive
 * reaches the callback on the main thread.
 */
public abstract class CoreCommOkHttp {

    /**
     * Applies to connect, read and write separately, and each retry gets its own limits, so one
     * send can take longer than 30 seconds in total.
     */
    private static final int TIMEOUT_SECONDS = 30;
    /**
     * "t" and "rc" are added to every request, GET or POST.
     */
    private static final String HORARIO_REQUISICAO = "t";
    private static final String TENTATIVAS_REQUISICAO = "rc";

    /**
     * Built once and shared by every instance. Each send derives a client from it with its own
     * interceptors.
     */
    private static OkHttpClient clienteBase;

    /**
     * API base URL, ending in "api/".
     */
    protected final String URL;
    protected Context ctx;
    protected BaseCallback callback;
    protected String url_service;
    protected String instanceUrl;
    protected Map<String, Object> parametrosEntrada;
    /**
     * Login sent as Email-Key with the lite app key; when null the logged driver's login is used.
     */
    protected String email;

    private final boolean get;
    private boolean showProgress = true;
    private boolean showErrorMessage = true;
    private boolean sendSessionToken = true;
    private boolean useMultipart = true;
    private boolean forceRetry = false;
    private boolean noRetries = false;
    /**
     * Set in enviar() and cleared on the main thread when the reply arrives, so isRunning() may be
     * read from any thread.
     */
    private volatile boolean running = false;
    private String mensagemFalha;
    private ProgressDialog progressDialog;
    /**
     * OkHttp calls back on its worker threads; replies are moved to the main thread through this
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param get true sends a GET with the parameters in the query, false a POST with a body
     */
    public CoreCommOkHttp(Context ctx, BaseCallback callback, String url_service, boolean get) {
        this.ctx = ctx;
        this.callback = callback;
        this.url_service = url_service;
        this.get = get;
        this.URL = Util.getURL(ctx);
    }

    protected abstract Serializable prepareToReceive(String saida);

    /**
     * Body or query parameters; null means none.
     */
    protected Map<String, Object> prepareToSend() {
        return null;
    }

    /**
     * Parameters of an upload; byte[] values go as file parts. When it returns non-null,
     * prepareToSend is not called.
     */
    protected Map<String, Object> prepareToSendWithFiles() {
        return null;
    }

    public abstract boolean enviar(DefaultObj obj);

    /**
     * Queues the request. Returns false, with getMensagemFalha(), when the device is offline.
     */
    public boolean enviar() {
        // When offline, nothing is queued, running stays false and the callback is never called.
        // Only the return value and getMensagemFalha() report it.
        if (!ManagerUtil.isDeviceOnline(ctx)) {
            mensagemFalha = ctx.getString(R.string.deviceNotOnline);
            if (showErrorMessage && podeMostrarNaTela()) {
                Util.showMessageAviso(ctx, mensagemFalha);
            }
            return false;
        }
        // Cleared so the text from an earlier offline try does not linger.
        mensagemFalha = null;
        running = true;

        // Must run before the request is built, which reads instanceUrl. A subclass can override
        // tratarUrl to point at another base.
        tratarUrl();
        Map<String, Object> arquivos = prepareToSendWithFiles();
        // prepareToSend is called only when prepareToSendWithFiles returns null.
        parametrosEntrada = arquivos != null ? arquivos : prepareToSend();
        // An empty map lets treatParameters and montarCorpo run without null checks.
        if (parametrosEntrada == null) {
            parametrosEntrada = new HashMap<>();
        }

        if (showProgress) {
            progress();
        }
        handleRequestByProtocol();
        return true;
    }

    public void tratarUrl() {
        instanceUrl = URL;
    }

    /**
     * Adds the request time "t", the try number "rc" (rewritten by RetryOnFailureInterceptor) and,
     * for GET, the parameters.
     */
    protected HttpUrl treatParameters(HttpUrl urlEntrada) {
        HttpUrl.Builder builder = urlEntrada.newBuilder();
        builder.addQueryParameter(HORARIO_REQUISICAO, String.valueOf(System.currentTimeMillis()));
        builder.addQueryParameter(TENTATIVAS_REQUISICAO, "0");
        if (get) {
            for (Map.Entry<String, Object> param : parametrosEntrada.entrySet()) {
                // Query order follows the map's iteration order; a HashMap gives no fixed order.
                builder.addQueryParameter(param.getKey(), comoTexto(param.getValue()));
            }
        }
        return builder.build();
    }

    protected void handleRequestByProtocol() {
        Request.Builder builder = new Request.Builder()
                .url(treatParameters(HttpUrl.parse(instanceUrl + url_service)));
        adicionarCabecalhos(builder);
        if (!get) {
            builder.post(montarCorpo());
        }
        doRequest(builder.build());
    }

    private void adicionarCabecalhos(Request.Builder builder) {
        // header() replaces any earlier value of the same name.
        builder.header("Accept-Language", "pt-BR,pt;q=0.8,en-US;q=0.6,en;q=0.4")
                .header("App-Key", Util.getAppKey(ctx))
                .header("App-Version", ManagerUtil.getAppVersion(ctx))
                .header("App-Type", "M")
                .header("App-Flags", "D")
                .header("App-Sec", "S");

        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        // Email-Key is sent only with the lite app key. A login taken from the setup stays in
        // email for later sends of this instance.
        if (Util.getAppKey(ctx).equalsIgnoreCase(ctx.getString(R.string.app_key_lite))) {
            if (email == null && taxiSetupObj.getLogado()) {
                email = taxiSetupObj.getLogin();
            }
            if (email != null) {
                builder.header("Email-Key", email);
            }
        }
        // setSendSessionToken(false) leaves the token out even when one is stored.
        if (sendSessionToken && taxiSetupObj.getSessionToken() != null) {
            builder.header("X-Session-Token", taxiSetupObj.getSessionToken());
        }
    }

    private RequestBody montarCorpo() {
        if (!useMultipart) {
            // The whole map goes through Gson; a byte[] value becomes a JSON array of numbers, not
            // a file.
            return RequestBody.create(new Gson().toJson(parametrosEntrada), MediaType.parse("application/json"));
        }
        // MultipartBody.Builder refuses to build with no parts, so an empty POST goes as an empty
        // form.
        if (parametrosEntrada.isEmpty()) {
            return new FormBody.Builder().build();
        }
        MultipartBody.Builder corpo = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : parametrosEntrada.entrySet()) {
            if (param.getValue() instanceof byte[]) {
                // Each byte[] becomes a JPEG file part named after its key, e.g. key "foto" gives
                // file "foto.jpg".
                corpo.addFormDataPart(param.getKey(), param.getKey() + ".jpg",
                        RequestBody.create((byte[]) param.getValue(), MediaType.parse("image/jpeg")));
            } else {
                corpo.addFormDataPart(param.getKey(), comoTexto(param.getValue()));
            }
        }
        return corpo.build();
    }

    /**
     * Strings, numbers and booleans go as text; any other object as its JSON.
     */
    private static String comoTexto(Object valor) {
        // E.g. 12.5 goes as "12.5" and true as "true"; a list or object goes as its JSON text.
        if (valor instanceof String || valor instanceof Number || valor instanceof Boolean) {
            return String.valueOf(valor);
        }
        return new Gson().toJson(valor);
    }

    /**
     * Sends the request; its tag is the creation time that TimeoutQueuedRequestsInterceptor reads.
     */
    protected void doRequest(Request request) {
        // Taken when the call is queued, not when it starts, so waiting in the dispatcher counts
        // against it.
        Request comHorario = request.newBuilder().tag(System.currentTimeMillis()).build();
        cliente().newCall(comHorario).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                concluir(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody corpo = response.body()) {
                    // string() reads the whole body into memory; the try closes it on success and
                    // on failure.
                    concluir(corpo.string(), null);
                } catch (IOException e) {
                    concluir(null, e);
                }
            }
        });
    }

    private OkHttpClient cliente() {
        // Concurrent first calls are kept from building two base clients.
        synchronized (CoreCommOkHttp.class) {
            if (clienteBase == null) {
                clienteBase = new OkHttpClient.Builder()
                        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .build();
            }
        }
        // The derived client shares the connection pool and dispatcher of the base one.
        return clienteBase.newBuilder()
                .addInterceptor(new TimeoutQueuedRequestsInterceptor())
                .addInterceptor(new RetryOnFailureInterceptor(forceRetry, noRetries ? 0 : Util.getMaxCommRetries(ctx)))
                .addInterceptor(new RestErrorInterceptor())
                .build();
    }

    /**
     * Runs on the main thread: parses the reply and calls back. An unsuccessful reply comes with its
     * error text as the message.
     */
    private void concluir(final String corpo, final IOException erro) {
        mainHandler.post(() -> {
            // Cleared before the callback, so isRunning() is already false inside it.
            running = false;
            hideProgress();
            if (erro != null) {
                falhar(erro);
                return;
            }
            Serializable resposta;
            try {
                resposta = prepareToReceive(corpo);
            } catch (RuntimeException e) {
                CrashUtil.logException(e);
                falhar(e);
                return;
            }
            String msg = null;
            // On success msg is null. A DefaultObj with isSuccess false is delivered together with
            // its own error text.
            if (resposta instanceof DefaultObj && !((DefaultObj) resposta).isSuccess()) {
                msg = ((DefaultObj) resposta).getErrorMessage();
            }
            entregar(msg, resposta);
        });
    }

    /**
     * A POST that got no reply goes to ICallbackIncompletePost when the callback is one. Otherwise,
     * when the error is shown here, the callback gets no message, so it is not shown twice.
     */
    private void falhar(Exception erro) {
        CrashUtil.log(getClass().getSimpleName() + ": " + erro);
        // Only a POST that failed on I/O, with no HTTP error reply, goes here: it may have reached
        // the server without the reply coming back.
        if (!get && erro instanceof IOException && !(erro instanceof RestNetworkException)
                && callback instanceof ICallbackIncompletePost) {
            ((ICallbackIncompletePost) callback).onIncompletePost(erro);
            return;
        }
        String msg = mensagemDoErro(erro);
        // Shown only with showErrorMessage and a live Activity context; any other context never
        // shows it.
        boolean mostrada = showErrorMessage && podeMostrarNaTela();
        if (mostrada) {
            Util.showMessageAviso(ctx, msg);
        }
        // The callback always runs on failure, with a null reply.
        entregar(mostrada ? null : msg, null);
    }

    /**
     * The server's own error text when the HTTP error body carries one, else a generic text.
     */
    private String mensagemDoErro(Exception erro) {
        if (erro instanceof RestNetworkException) {
            try {
                // A body that is not a DefaultObj's JSON falls through to the generic text.
                DefaultObj obj = new Gson().fromJson(((RestNetworkException) erro).getResponseBody(), DefaultObj.class);
                if (obj != null && !Util.ehVazio(obj.getErrorMessage())) {
                    return obj.getErrorMessage();
                }
            } catch (RuntimeException e) {
                // not JSON: the generic text below
            }
        }
        return ctx.getString(R.string.erro_comunicacao);
    }

    private void entregar(String msg, Serializable resposta) {
        if (callback instanceof ICallback) {
            try {
                ((ICallback) callback).callback(msg, resposta);
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
        }
    }

    private boolean podeMostrarNaTela() {
        // A finishing Activity cannot show dialogs.
        return ctx instanceof Activity && !((Activity) ctx).isFinishing();
    }

    protected String getProgressMessage() {
        return ctx.getString(R.string.aguarde);
    }

    /**
     * Shows the progress dialog; only an Activity context can show one.
     */
    protected void progress() {
        if (!podeMostrarNaTela()) {
            return;
        }
        Util.naThreadPrincipal(() -> {
            // The dialog is reused across sends of this instance.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ctx);
                // The back key cannot close it; only hideProgress() after the reply does.
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(getProgressMessage());
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    public void hideProgress() {
        Util.naThreadPrincipal(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Null values are left out; empty ones are sent.
     */
    protected void addParam(Map<String, Object> parametros, String chave, Object valor) {
        // E.g. "" is sent as an empty value, while null leaves the key out.
        if (valor != null) {
            parametros.put(chave, valor);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public String getMensagemFalha() {
        return mensagemFalha;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowErrorMessage(boolean showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
    }

    public void setSendSessionToken(boolean sendSessionToken) {
        this.sendSessionToken = sendSessionToken;
    }

    /**
     * false sends the POST body as JSON instead of a multipart form.
     */
    public void setUseMultipart(boolean useMultipart) {
        this.useMultipart = useMultipart;
    }

    /**
     * Also retries POSTs after network errors.
     */
    public void setForceRetry(boolean forceRetry) {
        this.forceRetry = forceRetry;
    }

    public void setNoRetries() {
        // Cannot be undone. The retry interceptor then gets 0 as its maximum.
        this.noRetries = true;
    }
}
