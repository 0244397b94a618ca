package br.com.rensalio.taxi.drivermachine.gps;

import java.io.Serializable;

/**
 * Ponto de trilha GPX; apenas declarado (LocationService.gpxList).
 */
public class GPXDataObj implements Serializable {
    /**
     * Has no fields; the fixed serialVersionUID keeps serialized instances readable if fields are
     * added.
     */
    private static final long serialVersionUID = 1L;
}
