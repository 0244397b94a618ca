/*
 * Runs a GET whose response is handled as raw bytes, on top of CoreCommJ's request machinery.
 * startComm installs a loopj binary response handler, prepares the parameters and calls doGet.
 * Success and failure both pass the bytes to the subclass's prepareToReceive(Object) and then
 * notify the ICallback with the error message, if any. Retries are turned off.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import android.content.Context;

import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;

public abstract class ImageCoreCommJ extends CoreCommJ {

    public ImageCoreCommJ(final Context ctx, final ICallback callback, final String url_service) {
        super(ctx, callback, url_service, true);
    }

    @Override
    protected void startComm() {
        running = true;

        responseHandler = new BinaryHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // Success passes a null error, so the callback receives only the decoded result.
                decodeResult(binaryData, null);
                running = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                decodeResult(binaryData, error);
                running = false;
            }

            @Override
            public void onStart() {
                progress();
            }

            private void decodeResult(byte[] responseBody, Throwable error) {

                hideProgress();

                // A byte[] argument resolves to the Object overload, not the String one, so the
                // subclass's decoding runs.
                Serializable resposta = prepareToReceive(responseBody);
                String saida_error = null;
                if (error != null)
                    saida_error = error.getLocalizedMessage();
                // Maps a literal "null" message to null, so callers see no error.
                if ("null".equalsIgnoreCase(saida_error))
                    saida_error = null;
                try {
                    if (callback != null)
                        ((ICallback) callback).callback(saida_error, resposta);
                } catch (Exception e) {
                }
            }

            /**
             * No final da requisicao oculta o progress dialog se estiver visivel.
             */
            @Override
            public void onFinish() {
                hideProgress();
                running = false;
            }
        };

        parametrosEntrada = prepareToSend();

        doGet();
    }

    @Override
    protected Serializable prepareToReceive(final String saida) {
        // The text path does not apply to binary responses, so it returns null.
        return null;
    }

    @Override
    protected int getRetryCounter() {
        return 0;
    }

    protected abstract Serializable prepareToReceive(Object bytes);

}
