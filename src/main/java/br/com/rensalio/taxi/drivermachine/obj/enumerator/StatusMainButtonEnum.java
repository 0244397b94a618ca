/*
 * Picks the text and icon resource ids for a main-screen button. The result depends on which
 * constant this is and on device-stored settings loaded on each call. Only MAPA differs from the
 * other constants; all the rest share one label and one icon per configuration.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

public enum StatusMainButtonEnum {

    CHAMAR(1),
    CANCELAR(2),
    CONCLUIR(3),
    ENTRAR(4),
    INFO(5),
    MAPA(6),
    CONFIRMAR(7),
    CORRIDA(8);

    private int status;

    StatusMainButtonEnum(int status) {
        this.status = status;
    }

    public int getText(Context ctx) {

        // Reloads the driver setup on every call, so a change to the deliveries-only flag shows up
        // on the next lookup.
        if(ConfiguracaoTaxistaSetupObj.carregar(ctx).isFaz_somente_entregas()){

            if(status == MAPA.status)
                return R.string.mainbuttonAtividades;

            return R.string.mainbuttonEntregas;
        }

        if(status == MAPA.status)
            return R.string.mainbuttonEstatisticas;
        else
            return R.string.mainbuttonCorrida;
    }

    public int getDrawable(Context ctx) {
        // Order matters: MAPA wins first, then the motorcycle-taxi check comes before the
        // executive-taxi check, so if both are true the mototaxi icon is used.
        if (status == MAPA.status)
            return R.drawable.ic_estatisticas;
        else if (Util.isMotoTaxi(ctx))
            return R.drawable.ic_corridas_mototaxi;
        else if(Util.isTaxiExecutivo(ctx))
            return R.drawable.ic_corridas_taxi_executivo;
        else
            return R.drawable.ic_corridas;
    }
}
