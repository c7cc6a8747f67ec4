package com.obtevex.mooncalendar.location;

import android.content.SharedPreferences;

/**
 * The place the moon values are computed for: the saved one, or a fixed default (London) until a
 * location fix is saved.
 */
public class MyLocation {
    public static final float DEFAULT_LATITUDE = 51.5074f;
    public static final float DEFAULT_LONGITUDE = -0.1278f;

    private static MyLocation instance;

    private double latitude = DEFAULT_LATITUDE;
    private double longitude = DEFAULT_LONGITUDE;

    public static MyLocation getInstance() {
        if (instance == null)
            instance = new MyLocation();
        return instance;
    }

    /**
     * Reads the "latitude"/"longitude" floats that MyLocationListener saves.
     */
    public void readFromPref(SharedPreferences sPref) {
        latitude = sPref.getFloat("latitude", DEFAULT_LATITUDE);
        longitude = sPref.getFloat("longitude", DEFAULT_LONGITUDE);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
