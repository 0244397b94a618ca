/*
 * Reacts to OkHttp websocket events for the driver connection. Incoming text is passed to the
 * WSManager singleton for dispatch. When the socket opens, the listener marks the connection up,
 * resets the CoreCommWS failure counter and starts position sending at once. A failure or a close
 * marks the connection down, and a failure also runs the supplied failure callback.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.util.CrashUtil;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WSListener extends WebSocketListener {

    protected final Context ctx;
    /**
     * Called on every failure without a null check, so a callback must be supplied.
     */
    private final IBasicCallback onFailureCallback;
    /**
     * May be null; updateConnectionStatus checks for null before calling it.
     */
    private final OnUpdateStatusListener onUpdateStatusCallback;

    public WSListener(Context ctx, IBasicCallback onFailureCallback, OnUpdateStatusListener onUpdateStatusCallback) {
        super();
        this.ctx = ctx;
        this.onFailureCallback = onFailureCallback;
        this.onUpdateStatusCallback = onUpdateStatusCallback;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        WSManager.getInstance(ctx).receiveMessage(text);
        CrashUtil.log("Message received from ws server: " + text);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        updateConnectionStatus(true);

        CoreCommWS.restartFailureEventsCount();
        CrashUtil.log("WSListener :: Connected. Message from server: " + response.message());
        CrashUtil.log("WSListener :: Starting Position delayed Runnable");

        // A delay of 0 makes the first position go out right after the connection opens.
        WSManager.getInstance(ctx).schedulePositionSending(0);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        updateConnectionStatus(false);
        CrashUtil.log(this.getClass().getSimpleName() + ": " + t.getMessage());
        onFailureCallback.callback();        
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        // A normal close does not run onFailureCallback; only the status listener hears about it.
        updateConnectionStatus(false);
        CrashUtil.log("WSListener :: Connection closed. Code: " + code + " Reason: " + reason);
    }

    private void updateConnectionStatus(boolean connectionStatus) {
        if (onUpdateStatusCallback != null)
            onUpdateStatusCallback.onUpdateConnectionStatus(connectionStatus);
    }

    public interface OnUpdateStatusListener {
        void onUpdateConnectionStatus(boolean isConnected);
    }

}
