/*
 * Uploads one JPEG file with an HTTP PUT to a given URL through OkHttp, then reports true or false
 * to a callback. enviar ignores calls while an upload from this instance is still in flight.
 * Completion runs asynchronously on OkHttp's callback thread, not the caller's thread.
 */
package br.com.rensalio.taxi.drivermachine.servico;

import br.com.rensalio.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EnviarImagemS3Service {

    private ISimpleCallback<Boolean> finishedCallback;
    private String url;
    private File photoFile;
    /**
     * Set when an upload starts and cleared in both completion paths; guards against overlapping
     * uploads from the same instance.
     */
    private boolean isRunning;

    public EnviarImagemS3Service(String url, File photoFile, ISimpleCallback<Boolean> finishedCallback) {
        this.url = url;
        this.photoFile = photoFile;
        this.finishedCallback = finishedCallback;
    }

    public void enviar() {

        // A second call during an upload returns at once without any callback.
        if (isRunning)
            return;

        isRunning = true;

        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        MediaType mediaType = MediaType.parse("image/jpeg");
        // The file itself is the request body, with Content-Type image/jpeg also set as a header.
        RequestBody body = RequestBody.create(mediaType, photoFile);
        Request request = new Request.Builder()
                .url(url)
                .method("PUT", body)
                .addHeader("Content-Type", "image/jpeg")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the callback runs before isRunning is cleared, so a retry made from
                // inside the callback returns early; the exception message is then logged.
                finishedCallback.callback(false);
                isRunning = false;
                CrashUtil.logException(new Exception("EnviarImagemS3Service::"
                        + " Exceção lançada - "
                        + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Cleared before the callback here, so the callback can start a new upload; any
                // non-2xx status reports false.
                isRunning = false;
                finishedCallback.callback(response.isSuccessful());
            }
        });

    }
}
