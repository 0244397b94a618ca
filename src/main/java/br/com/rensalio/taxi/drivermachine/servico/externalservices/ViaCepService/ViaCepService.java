/*
 * Looks up a postal code (CEP) with an HTTP GET and hands the parsed ViaCepObj, or an error, to a
 * caller-supplied callback. obterDadosPorCep validates the code, stores the callback in mCallback
 * and enqueues the request on the shared client. Every network outcome is posted to the main
 * looper through the Handler. An invalid code is the exception: it calls onError directly on the
 * caller's thread, before any request.
 */
package br.com.rensalio.taxi.drivermachine.servico.externalservices.ViaCepService;

import android.os.Handler;
import android.os.Looper;

import br.com.rensalio.taxi.drivermachine.CustomApplication;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.ValidatorUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ViaCepService {
    /**
     * Read from the string resources when the instance is created, so the application context must
     * already exist; the ws path segments are appended to it.
     */
    private final String BASE_URL = CustomApplication.getAppContext().getString(R.string.url_viacep);
    private static final String RESPONSE_FORMAT = "json";
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * A connect, read or write that exceeds 30 seconds ends in onFailure and so reaches the error
     * callback.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    /**
     * Holds the callback of the latest call that passed validation. Replies are delivered to
     * whatever it holds when they arrive, so a second call on the same instance redirects pending
     * replies.
     */
    private ViaCepServiceCallback mCallback;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface ViaCepServiceCallback {
        void onSuccess(ViaCepObj resultado);
        void onError();
    }

    public ViaCepService() {

    }

    /**
     * Used for network failure, non-2xx status, a set error flag and malformed JSON; posting lets
     * callers touch the UI.
     */
    private void onError() {
        handler.post(() -> mCallback.onError());
    }

    public void obterDadosPorCep(String cep, ViaCepServiceCallback callback) {
        if (!ValidatorUtil.validaCEP(cep)) {
            callback.onError();
        } else {
            mCallback = callback;
            cep = Util.apenasAlfanumericos(cep);

            // For a cep of 01001000 the request goes to BASE_URL/ws/01001000/json.
            HttpUrl baseUrl = HttpUrl.parse(BASE_URL);
            HttpUrl url = baseUrl.newBuilder()
                    .addPathSegment("ws").addPathSegment(cep).addPathSegment(RESPONSE_FORMAT)
                    .build();
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(new Callback(){
                @Override
                public void onFailure(Call call, IOException e) {
                    onError();
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful()){
                        try {
                            String jsonMessageFromServer = response.body().string();

                            ViaCepObj resultado = new Gson().fromJson(jsonMessageFromServer, ViaCepObj.class);
                            // A successful status can still carry a body whose error flag is set;
                            // that case goes to onError, not onSuccess.
                            if (!resultado.isErro()) {
                                handler.post(() -> mCallback.onSuccess(resultado));
                            } else {
                                onError();
                            }
                        }
                        catch(JsonSyntaxException ex){
                            CrashUtil.logException(ex);
                            onError();
                        }
                    } else {
                        onError();
                    }
                }
            });
        }
    }
}
