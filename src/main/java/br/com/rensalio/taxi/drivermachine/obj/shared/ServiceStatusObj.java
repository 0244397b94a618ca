/*
 * Keeps the last connectivity error flag in one process-wide instance and pushes each new value to
 * a single registered listener. A listener is registered directly, or through getInstance with a
 * Context implementing IConnectivityFailureReceiver and registerListener true, and it replaces any
 * previous one.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.GCM.IConnectivityFailureReceiver;

/**
 * Singleton holding the last connectivity error status and notifying
 * the registered listener when it changes
 */
public class ServiceStatusObj {
    private IConnectivityFailureReceiver client = null;
    private final Object clientLock = new Object();

    private boolean hasError;

    private static ServiceStatusObj instance;

    private ServiceStatusObj() {
    }

    public static synchronized ServiceStatusObj
    getInstance(Context c) {
        return getInstance(c, false);
    }

    public static synchronized ServiceStatusObj
    getInstance(Context c, boolean registerListener) {
        if (instance == null) {
            instance = new ServiceStatusObj();
        }

        if (registerListener && c instanceof IConnectivityFailureReceiver) {
            instance.registerListener((IConnectivityFailureReceiver) c);
        }

        return instance;
    }

    public void registerListener(IConnectivityFailureReceiver client) {
        synchronized (clientLock) {
            this.client = client;
        }
    }

    public void unregisterListener(IConnectivityFailureReceiver client) {
        synchronized (clientLock) {
            // Clears only if the caller is still the current listener, so an old unregister cannot
            // remove a newer one.
            if (this.client == client) {
                this.client = null;
            }
        }
    }

    public boolean getHasError() {
        return hasError;
    }

    public void setHasError(boolean _hasError) {
        hasError = _hasError;

        // Reading the listener into a local keeps the null check and the call on the same object;
        // the callback fires on every set, even when the value is unchanged.
        IConnectivityFailureReceiver client = this.client;
        if (client != null) {
            client.connectivityFailureCallback(hasError);
        }
    }
}
