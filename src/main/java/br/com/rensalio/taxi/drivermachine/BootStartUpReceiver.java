/*
 * On any broadcast it receives, starts the app's background services through MessageController,
 * but only when the saved TaxiSetupObj reports the driver as logged in.
 */
package br.com.rensalio.taxi.drivermachine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;

public class BootStartUpReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(TaxiSetupObj.carregar(context).getLogado())
            MessageController.getInstance(context).iniciarServicos();
    }
}
