package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

/**
 * Process-wide holder of the online state and of at most one listener.
 */
public class ConnectivityObj {

    private Boolean connected;
    private INetworkStatusChangeReceiver client = null;
    private final Object clientLock = new Object();

    private static ConnectivityObj instance;

    private ConnectivityObj() {
    }

    public static synchronized ConnectivityObj getInstance(Context context) {
        return ConnectivityObj.getInstance(context, false);
    }

    /**
     * Every call checks the device's connectivity again and notifies the listener, even if the
     * state has not changed.
     */
    public static synchronized ConnectivityObj getInstance(Context context, boolean registrarEsteListener) {
        if (instance == null) {
            instance = new ConnectivityObj();
        }
        // The listener is registered only when the Context itself implements the callback
        // interface; otherwise the request is ignored.
        if (registrarEsteListener && context instanceof INetworkStatusChangeReceiver) {
            instance.registerListener((INetworkStatusChangeReceiver) context);
        }
        // When registrarEsteListener is true, registration happens first, so the new listener gets
        // this status right away.
        instance.setConnected(ManagerUtil.isDeviceOnline(context));
        return instance;
    }

    /**
     * Usado para receber o callback da conexão/desconexão com a internet
     */
    public void registerListener(INetworkStatusChangeReceiver cliente) {
        // A new registration replaces any earlier listener, because only one is kept.
        synchronized (clientLock) {
            this.client = cliente;
        }
    }

    /**
     * Usado para parar de receber o callback da conexão/desconexão com a internet
     */
    public void unregisterListener(INetworkStatusChangeReceiver cliente) {
        synchronized (clientLock) {
            // Compares by reference, so only the current listener can remove itself and a stale
            // unregister does not drop a newer one.
            if (client == cliente) {
                client = null;
            }
        }
    }

    /**
     * Usado para validar se está online
     */
    public Boolean getConnected() {
        return connected;
    }

    /**
     * Usado para setar a situação de conexão
     */
    public void setConnected(Boolean connected) {
        this.connected = connected;

        //Avisa para quem registrou se informando o status da conexão
        INetworkStatusChangeReceiver client = this.client;
        if (client != null) {
            client.networkStatusChangeCallback(connected);
        }
    }
}
