/*
 * Holds one position reading: accuracy, time, optional speed, mock and Kalman flags, and a trail
 * of markers appended as the reading is processed. The two-argument constructor takes longitude
 * first. Every other field starts at zero, false, a null speed or an empty trail until its setter
 * runs. toString joins latitude, longitude and accuracy with slashes, then the time. It adds
 * speed, mock and kalman only when present or true, and ends with the trail.
 */
package br.com.rensalio.taxi.drivermachine.gps;

import java.io.Serializable;

/**
 * Uma leitura de posição (fix). O construtor recebe a longitude antes da latitude.
 */
public class GPSDataObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private double longitude;
    private double latitude;
    private float acuracia;
    private long quando;
    private long nanoquando;
    /**
     * Boxed so that null can mean no speed. hasVelocidade tests exactly that.
     */
    private Float velocidade;
    private boolean mock;
    private boolean kalmanFilter;
    /**
     * Starts empty, and only addFluxo changes it, so markers are always appended to an existing
     * string.
     */
    private String fluxo = "";

    public GPSDataObj() {
    }

    public GPSDataObj(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAcuracia() {
        return acuracia;
    }

    public void setAcuracia(float acuracia) {
        this.acuracia = acuracia;
    }

    public long getQuando() {
        return quando;
    }

    public void setQuando(long quando) {
        this.quando = quando;
    }

    public void setNanoquando(long nanoquando) {
        this.nanoquando = nanoquando;
    }

    public Float getVelocidade() {
        return velocidade;
    }

    public void setVelocidade(Float velocidade) {
        this.velocidade = velocidade;
    }

    public boolean hasVelocidade() {
        return velocidade != null;
    }

    public boolean isMock() {
        return mock;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public void setKalmanFilter(boolean kalmanFilter) {
        this.kalmanFilter = kalmanFilter;
    }

    public String getFluxo() {
        return fluxo;
    }

    /**
     * Acrescenta marcadores do caminho percorrido pela posição (ex.: "[AC]", "H", "K").
     */
    public void addFluxo(String marcador) {
        // Appends in call order with no separator. For example, "[AC]" then "K" gives "[AC]K".
        fluxo = fluxo + marcador;
    }

    @Override
    public String toString() {
        // For example, lat -23.5, lon -46.6, accuracy 5 at time 1000 with speed 3 and trail "H"
        // gives "-23.5/-46.6/5.0 em 1000 v=3.0 H".
        return latitude + "/" + longitude + "/" + acuracia + " em " + quando
                + (velocidade != null ? " v=" + velocidade : "") + (mock ? " mock" : "")
                + (kalmanFilter ? " kalman" : "") + " " + fluxo;
    }
}
