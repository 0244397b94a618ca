/*
 * Drops polling requests that waited too long before reaching the network. When a request's tag is
 * a Long, it is read as the request's creation time in milliseconds. If that time plus
 * queueTimeoutMillis has already passed and the URL path matches one of the listed polling
 * endpoints, a ConnectTimeoutException is thrown instead of proceeding. All other requests,
 * including any without a Long tag, go down the chain unchanged.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import br.com.rensalio.taxi.drivermachine.util.CrashUtil;

import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutQueuedRequestsInterceptor implements Interceptor {

    /**
     * The default queue timeout is 30 seconds.
     */
    private static final int DEFAULT_QUEUE_TIMEOUT_MILLIS = 30000;
    private long queueTimeoutMillis;


    public TimeoutQueuedRequestsInterceptor(){
        queueTimeoutMillis = DEFAULT_QUEUE_TIMEOUT_MILLIS;
    }

    public TimeoutQueuedRequestsInterceptor(long queueTimeoutMillis){
        this.queueTimeoutMillis = queueTimeoutMillis;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Object createdAt = request.tag();

        if (createdAt instanceof Long) {
            long createdAtTime = (long) createdAt;
            //se o request estiver bloqueado há mais tempo que o permitido, cancele ele.
            if ((createdAtTime + queueTimeoutMillis < System.currentTimeMillis()) && isPollingRequest(request)){
                CrashUtil.log("TimeoutQueuedRequestsInterceptor: Request bloqueado por atraso superior ao permitido (" + Math.floor((System.currentTimeMillis() - createdAtTime)/1000.0f) + ") - " + request.url());
                throw new ConnectTimeoutException();
            }
        }

        return chain.proceed(request);

    }

    private boolean isPollingRequest(Request request){
        String url = request.url().encodedPath();
        // Matching is by substring on the encoded path, so any path that contains one of these
        // segments counts as polling.
        return url.contains("taxi/posicao") || url.contains("solicitacao30/status") || url.contains("taxi/status") || url.contains("solicitacao/enviarDadosPendentes") || url.contains("solicitacao20/listaDisponiveis");

    }

}
