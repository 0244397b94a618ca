/*
 * Keeps a single OkHttp WebSocket to the server and sends JSON messages over it. Connection starts
 * are posted to one background HandlerThread with a 500 ms delay. They run under the object's
 * lock, which closes a stale socket, builds the ws/<jwt> URL and opens a new socket with a shared
 * listener. When the listener reports a failure, the socket is closed and a reconnect is scheduled
 * with exponential backoff held in a static counter, and a successful connect resets that counter.
 * Each outgoing message gets a send timestamp and a persisted sequence number.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class CoreCommWS {

    /**
     * WebSocket close code 1000 (normal closure), used when the app closes the socket on purpose.
     */
    private static final int CLOSING_NORMALLY_CODE = 1000;
    /**
     * Close code 1002 (protocol error), used when discarding a socket that is not connected before
     * a new attempt.
     */
    private static final int CLOSING_ON_FAILURE_CODE = 1002;
    /**
     * Applies to the connect, read, write and whole-call timeouts of the HTTP client.
     */
    private static final int TIMEOUT_SECONDS = 30;
    /**
     * OkHttp pings every 30 seconds, and a missing pong fails the socket, which reaches the
     * listener's failure path.
     */
    private static final int WEBSOCKET_PING_INTERVAL = 30;
    private static final long ONE_SECOND = 1000;
    /**
     * Caps failureEvents, so the backoff delay never exceeds 2^6 s = 64 s.
     */
    private static final int MAXIMUM_RETRIES = 6;

    /**
     * Created on the first connect and reused by every later socket, so its callbacks keep acting
     * on this instance.
     */
    protected WSListener wsListener;

    /**
     * Built once on the first valid connect and reused afterwards, so its settings are fixed at
     * that first build.
     */
    protected OkHttpClient httpclient;
    protected Request wsrequest;
    /**
     * Current socket, or null; doStartWSConnection and wsCloseConnection set it under the object's
     * lock.
     */
    private WebSocket wsclient;
    /**
     * Set by the listener's state callback and cleared when the server URL cannot be parsed;
     * isConnected reports it.
     */
    private boolean wsConnected;
    /**
     * Kept separate from connectionHandler on the same looper, so wsCloseConnection can cancel
     * pending reconnects without dropping a queued start.
     */
    private Handler reconnectHandler;
    private Handler connectionHandler;
    /**
     * Static, so the backoff count is shared by all instances and survives recreating this class.
     */
    private static int failureEvents = 0;
    // Basic handler thread to control connection openings. This prevents simultaneous openings
    // and attempts to start a connection when a previous attempt is still closing.
    private final HandlerThread connectionHandlerThread = new HandlerThread("HandlerThread");
    /**
     * Application context, so the long-lived connection holds no Activity.
     */
    protected Context ctx;
    /**
     * Loaded once here, and its session and API tokens are read at each connect and reconnect.
     */
    private TaxiSetupObj taxiObj;

    public CoreCommWS(Context ctx) {
        // Cria e inicia a handlerThread
        connectionHandlerThread.start();
        // Both handlers run on the single background thread, so starts and reconnect posts execute
        // one at a time in posting order.
        connectionHandler = new Handler(connectionHandlerThread.getLooper());
        reconnectHandler = new Handler(connectionHandlerThread.getLooper());

        this.ctx = ctx.getApplicationContext();
        this.taxiObj = TaxiSetupObj.carregar(ctx);
    }

    // Starts a connection in 500ms using the handler.
    public void startWSConnection(final String jwt, final String serverUrl) {
        // Callers never connect directly; the actual start runs later on the background thread.
        connectionHandler.postDelayed(() -> doStartWSConnection(jwt, serverUrl), 500);
    }

    private void doStartWSConnection(String jwt, String serverUrl) {
        // Locking on this object serialises starts with wsCloseConnection, which may be called
        // from other threads.
        synchronized (this) {
            if (wsclient != null) {
                // A connected socket is kept; only a disconnected leftover is closed and replaced.
                if (this.isConnected()) {
                    CrashUtil.logException(new Exception("Iniciando conexão WS com wsclient já criado"));
                    return;
                }
                // Close the current connection
                wsclient.close(CLOSING_ON_FAILURE_CODE, "Closing ws connection.");
                wsclient = null;
            }
            // Nothing is opened without both a token and a URL, and any old socket has already
            // been dropped at this point.
            if (Util.ehVazio(jwt) || Util.ehVazio(serverUrl)) {
                CrashUtil.log(getClass().getSimpleName() + ": Erro ao tentar conectar no websocket, jwt vazio: " + Util.ehVazio(jwt) + " serverUrl: " + serverUrl);
                return;
            }
            if (httpclient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.callTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.addInterceptor(new RetryOnFailureInterceptor(false, Util.getMaxCommRetries(ctx)));
                builder.retryOnConnectionFailure(true);
                builder.pingInterval(WEBSOCKET_PING_INTERVAL, TimeUnit.SECONDS);
                httpclient = builder.build();
            }

            // HttpUrl.parse returns null for input that is not a well-formed http or https URL.
            HttpUrl httpUrl = HttpUrl.parse(serverUrl);
            if (httpUrl == null) {
                this.wsConnected = false;
                CrashUtil.log(getClass().getSimpleName() + ": Erro ao tentar conectar no websocket, não foi possível interpretar a url do servidor.");
                return;
            }
            HttpUrl wsUrl = new HttpUrl.Builder().scheme(httpUrl.scheme()).host(httpUrl.host()).port(httpUrl.port()).addPathSegment("ws").addPathSegment(jwt).build();

            // Adiciona o token da sessão ao cabeçalho da requisição websocket
            if (taxiObj.getSessionToken() != null) {
                wsrequest = new Request.Builder().url(wsUrl).addHeader("X-Session-Token", taxiObj.getSessionToken()).build();
            } else {
                wsrequest = new Request.Builder().url(wsUrl).build();
            }

            if (wsListener == null) {
                // The first lambda is the failure path; the second receives connection state
                // changes.
                wsListener = new WSListener(ctx, () -> {
                    CrashUtil.setInt("failureEvents", failureEvents);
                    CrashUtil.logException(new Exception("CoreCommWS :: Connection closed after error. Trying to reconnect."));

                    // Closing first also clears any reconnect already queued, so this path leaves
                    // at most one backoff reconnect pending.
                    wsCloseConnection();

                    // Increment failure events counter up to maximum retries
                    failureEvents += failureEvents < MAXIMUM_RETRIES ? 1 : 0;
                    // Capped at 2^6 s
                    long calculatedReconnectionDelay = (long) (Math.pow(2, failureEvents) * ONE_SECOND);
                    // Reloads the API token and the websocket URL from storage instead of reusing
                    // the arguments of the failed attempt.
                    reconnectHandler.postDelayed(() -> startWSConnection(taxiObj.getApiToken(), ConfiguracaoTaxistaSetupObj.carregar(ctx).getWebsocketServerUrl()), calculatedReconnectionDelay);

                }, (isConnected) -> {
                    // Reset failure events in case of successful connection
                    if (isConnected)
                        failureEvents = 0;
                    this.wsConnected = isConnected;
                });
            }

            // OkHttp connects asynchronously and the listener reports the outcome, so wsConnected
            // is not yet true when this returns.
            wsclient = httpclient.newWebSocket(this.wsrequest, this.wsListener);
        }
    }

    /**
     * Resets the shared backoff, so the next failure waits 2 s again.
     */
    public static void restartFailureEventsCount() {
        failureEvents = 0;
    }

    public void wsCloseConnection() {
        synchronized (this) {
            // Cancels any pending backoff reconnect; a start already posted through
            // startWSConnection stays queued on connectionHandler.
            reconnectHandler.removeCallbacksAndMessages(null);
            if (wsclient != null) {
                // Fecha a conexão wss normalmente
                wsclient.close(CLOSING_NORMALLY_CODE, "Closing ws connection.");
                wsclient = null;
            }
        }
    }

    // Esta implementação de contador não é thread - safe
    // O que a torna uma contagem a princípio imprecisa
    private static final String WS_METRICS_KEY = "wsc_mt";
    private static final String WS_METRICS_TIMESTAMP_KEY = "ts_snd";
    private static final String WS_METRICS_SEQUENTIAL_KEY = "seq";
    /**
     * Preference key that holds the next sequence number across app restarts.
     */
    private static final String WS_METRICS_SEQUENTIAL_PREF = "pref_ws_metrics_seq";

    /**
     * In-memory copy of the next sequence number; 0 means it is reloaded from preferences.
     */
    private static int wsMetricsSequential = 0;

    private void updateSequential(SharedPreferences preferences, int sequential) {
        SharedPreferences.Editor editor = preferences.edit();
        // Numbers wrap: when the increment reaches 65535, both memory and disk reset to 0, so sent
        // values range from 0 to 65534.
        if (sequential < 65535) {
            editor.putInt(WS_METRICS_SEQUENTIAL_PREF, sequential);
        } else {
            wsMetricsSequential = 0;
            editor.putInt(WS_METRICS_SEQUENTIAL_PREF, 0);
        }
        // apply writes asynchronously, so the stored value may lag behind the in-memory one.
        editor.apply();
    }

    private void addWsMetricsToPayload(JsonObject payload) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Obter do disco apenas em inicialização
        if (wsMetricsSequential == 0) {
            wsMetricsSequential = preferences.getInt(WS_METRICS_SEQUENTIAL_PREF, 0);
        }
        JsonObject metricsInfo = new JsonObject();
        metricsInfo.addProperty(WS_METRICS_TIMESTAMP_KEY, System.currentTimeMillis());
        // Recebe o número sequencial e incrementa em seguida
        metricsInfo.addProperty(WS_METRICS_SEQUENTIAL_KEY, wsMetricsSequential);

        // Salva no disco a cada iteração
        updateSequential(preferences, ++wsMetricsSequential);
        // Mutates the caller's payload by adding a wsc_mt object with ts_snd and seq.
        payload.add(WS_METRICS_KEY, metricsInfo);
    }

    /**
     * Returns true only when OkHttp accepted the text for sending; delivery to the server is not
     * confirmed.
     */
    public boolean enviar(JsonObject payload) {

        if (payload == null) {
            CrashUtil.logException(new Exception(getClass().getSimpleName() + ": Payload vazio."));
            return false;
        }

        boolean sucesso = false;

        if (wsclient != null) {
            // The metrics and the sequence number are consumed even when the send then fails.
            addWsMetricsToPayload(payload);
            try {
                sucesso = wsclient.send(payload.toString());
            } catch (NullPointerException ne) {
                CrashUtil.logException(new Exception(getClass().getSimpleName() + ": Client turned null during message sending."));
            }
        } else {
            CrashUtil.logException(new Exception(getClass().getSimpleName() + ": Trying to send message from null client."));
        }

        return sucesso;
    }

    /**
     * Reflects the listener's last state report, not a fresh check of the socket.
     */
    public boolean isConnected() {
        return this.wsConnected;
    }
}
