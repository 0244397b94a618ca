/*
 * Retries failed OkHttp calls after network-level exceptions, pausing between attempts and
 * rewriting a retry-count query parameter. A request gets up to maxRetries + 1 attempts. Only GET
 * requests are retried, plus POST when retryOnPostRequest is set, and only after socket timeouts,
 * unknown hosts or socket exceptions. Calls with the message "Canceled" and any other exception
 * are rethrown at once. With maxRetries of zero the request is sent once, with no retry handling
 * at all.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import android.os.SystemClock;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryOnFailureInterceptor implements Interceptor {

    private static final int RETRY_SLEEP_TIME_MILLIS = 2000;
    private int maxRetries;
    private boolean retryOnPostRequest;

    public RetryOnFailureInterceptor(boolean retryOnPostRequest) {
        // The default of three retries allows up to four attempts in total.
        maxRetries = 3;
        this.retryOnPostRequest = retryOnPostRequest;
    }

    public RetryOnFailureInterceptor(boolean retryOnPostRequest, int maxRetries) {
        this(retryOnPostRequest);

        // A negative count is ignored and the default of 3 is kept; a count of zero turns retrying
        // off.
        if (maxRetries >= 0) {
            this.maxRetries = maxRetries;
        }
    }

    @Override
	public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String requestMethod = request.method();
        Response response = null;

        if (maxRetries > 0) {
            // i is the attempt number. With maxRetries 3 it runs from 1 to 4, and the check below
            // throws on attempt 4. Each pass therefore returns or throws, so the return after the
            // loop is reached only through the else branch.
            for (int i = 1; i <= maxRetries + 1; i++) {
                try {
                    response = chain.proceed(request);
                    return response;
                } catch (Exception e) {
                    if (( "GET".equalsIgnoreCase(requestMethod) || "POST".equalsIgnoreCase(requestMethod))) {
                        if ("POST".equalsIgnoreCase(requestMethod) && !retryOnPostRequest)                            
                            throw e;
                        // An exception whose message is "Canceled" is rethrown instead of retried,
                        // so cancelling a call stops the loop.
                        if ("Canceled".equalsIgnoreCase(e.getMessage()))
                        	throw e;
                    } else {
                        throw e;
                    }

                    if (i >= maxRetries + 1)
                        throw e;

                    if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof SocketException) {
                        // SystemClock.sleep blocks the calling thread for 2 seconds, so each retry
                        // adds that delay to the total time of the call.
                        SystemClock.sleep(RETRY_SLEEP_TIME_MILLIS);
                        Request.Builder builder = chain.request().newBuilder();
                        String urlStr = chain.request().url().toString();
                        HttpUrl requestUrl = chain.request().url();
                        if (requestUrl == null){
                            throw e;
                        }
                        //add query parameters to the original request
                        HttpUrl.Builder newUrlBuider = requestUrl.newBuilder();
                        // Every query parameter is removed and re-added, and "rc" is set to the
                        // current attempt number i. For example, ?id=5&rc=0 becomes ?id=5&rc=1
                        // after the first failure. queryParameter returns only the first value, so
                        // a parameter with several values keeps just that one.
                        Set<String> params = requestUrl.queryParameterNames();

                        for(String p : params){
                            //Remove todos os parametros atuais
                            newUrlBuider.removeAllQueryParameters(p);
                            //adiciona o parametro de número da retentativa para o servidor saber que se tratou  de uma nova tentativa
                            if ("rc".equalsIgnoreCase(p))
                                newUrlBuider.addQueryParameter(p, String.valueOf(i));
                            else
                                newUrlBuider.addQueryParameter(p, requestUrl.queryParameter(p));
                        }

                        HttpUrl builtUrl = newUrlBuider.build();
                        builder.url(builtUrl);
                        // The rebuilt request replaces the local one, so the next pass sends the
                        // updated rc value.
                        request = builder.build();
                    } else {
                        throw e;
                    }

                }
            }
        } else {
            response = chain.proceed(request);
        }

        return response;

    }
}
