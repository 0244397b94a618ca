/*
 * Serializable callback that receives a Location through measurementTaken.
 */
package br.com.rensalio.taxi.drivermachine.util.location;

import android.location.Location;

import java.io.Serializable;

public interface ICallbackLocation extends Serializable {
    void measurementTaken(Location location);
}
