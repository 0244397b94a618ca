package br.com.rensalio.taxi.drivermachine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.rensalio.taxi.drivermachine.obj.shared.ConnectivityObj;

/**
 * Recebe CONNECTIVITY_ACTION e atualiza o estado de conexão, que avisa a tela registrada.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * The intent itself is not read; every broadcast just re-checks the current state.
     * SimpleBaseFragmentActivity registers and unregisters this receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // getInstance checa de novo ManagerUtil.isDeviceOnline e chama setConnected, que avisa a
        // tela registrada.
        ConnectivityObj.getInstance(context);
    }
}
