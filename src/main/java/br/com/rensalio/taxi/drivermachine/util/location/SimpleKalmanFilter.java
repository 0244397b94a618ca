package br.com.rensalio.taxi.drivermachine.util.location;

import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;

public class SimpleKalmanFilter {
    private double lat; //state
    private double lng; //state
    private float speed; //state 
    /**
     * Variance is accuracy squared; a negative value marks the filter as not yet seeded by a first
     * measurement.
     */
    private float variance; // P matrix.  Negative means object uninitialised.  NB: units irrelevant, as long as same units used throughout
    private long TimeStamp_milliseconds;
    private final float MinAccuracy = 1;

    public SimpleKalmanFilter() {
        speed = 0f;
        variance = -1;
    }

    public long get_TimeStamp() { return TimeStamp_milliseconds; }
    public double get_lat() { return lat; }
    public double get_lng() { return lng; }
    public float get_accuracy() { return (float)Math.sqrt(variance); }

    public void setState(double lat, double lng, float accuracy, long TimeStamp_milliseconds) {
        this.lat=lat; this.lng=lng; variance = accuracy*accuracy; this.TimeStamp_milliseconds=TimeStamp_milliseconds;
    }

    public GPSDataObj process(GPSDataObj gpsdataobj) {
        float accuracy = gpsdataobj.getAcuracia();
        double lat_meas = gpsdataobj.getLatitude();
        double lng_meas = gpsdataobj.getLongitude();
        long TimeStamp_milliseconds = gpsdataobj.getQuando();
        // Accuracy is clamped to at least 1 so the gain below never divides by zero when variance
        // is also zero.
        if (accuracy < MinAccuracy) accuracy = MinAccuracy;
        if (variance < 0) {
            // if variance < 0, object is unitialised, so initialise with current values
            this.TimeStamp_milliseconds = TimeStamp_milliseconds;
            lat = lat_meas; lng = lng_meas; variance = accuracy*accuracy;
            // A fix without speed is treated as zero speed.
            speed = gpsdataobj.getVelocidade() != null ? gpsdataobj.getVelocidade() : 0f;
        } else {
            // else apply Kalman filter methodology

            speed = gpsdataobj.getVelocidade() != null ? gpsdataobj.getVelocidade() : 0f;
            // At zero speed variance is not grown, because a stationary GPS drifts and should not
            // pull the estimate. E.g. 2000 ms at 3 m/s adds 2000*9/1000 = 18.
            if (speed>0) { //se for 0 tem q ficar calado. gps fica impreciso
                long TimeInc_milliseconds = TimeStamp_milliseconds - this.TimeStamp_milliseconds;
                if ((TimeInc_milliseconds) > 0) {
                    // time has moved on, so the uncertainty in the current position increases
                    variance += TimeInc_milliseconds * speed * speed / 1000;
                }
            }

            this.TimeStamp_milliseconds = TimeStamp_milliseconds;
            // Kalman gain matrix K = Covarariance * Inverse(Covariance + MeasurementVariance)
            // NB: because K is dimensionless, it doesn't matter that variance has different units to lat and lng
            float K = variance / (variance + accuracy*accuracy);
            // apply K
            lat += K * (lat_meas - lat);
            lng += K * (lng_meas - lng);
            // new Covarariance  matrix is (IdentityMatrix - K) * Covarariance
            variance = (1 - K) * variance;
        }
        return getGPSDataObj();
    }

    public GPSDataObj getGPSDataObj() {
        // GPSDataObj takes longitude first, then latitude.
        GPSDataObj gpsData = new GPSDataObj(lng, lat);
        gpsData.setAcuracia(get_accuracy());
        gpsData.setVelocidade(speed);
        gpsData.setQuando(TimeStamp_milliseconds);
        gpsData.setKalmanFilter(true);
        return gpsData;
    }
}
