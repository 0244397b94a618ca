package br.com.rensalio.taxi.drivermachine;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

/**
 * Base of the screens that control the logged driver. It marks itself as the controller screen on
 * resume and warns once that the GPS is off while the driver is LIVRE; resetShowMessage() lets
 * the warning be shown again.
 */
public abstract class ControllerActivity extends BaseFragmentActivity {

    /**
     * Static, so the shown-once state is shared by every controller screen rather than kept per
     * instance.
     */
    private static boolean mensagemGpsExibida = false;

    public static void resetShowMessage() {
        mensagemGpsExibida = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isControllerActivity = true;
    }

    @Override
    protected void validarGps() {
        if (LocationGooglePlayRetriever.getInstance(this).isGPSEnabled(this)) {
            // GPS is back, so the warning is re-armed and a later loss warns again.
            mensagemGpsExibida = false;
            return;
        }
        if (!mensagemGpsExibida && canShowAlerts() && StatusTaxiEnum.LIVRE.equals(taxiObj.getStatus())) {
            // Set before showing, so repeated checks while GPS stays off never stack a second
            // warning.
            mensagemGpsExibida = true;
            Util.showMessageAviso(this, R.string.gpsNotAvailable);
        }
    }
}
